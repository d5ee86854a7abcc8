/*
 * Holds the EM game's texture atlas and the server request types it uses. Callers get the one
 * instance from getInstance and read the atlas and the GameRequests bundle, whose getters name the
 * request to send for each action. Unlike HuntingInformation there is no type switch, so the
 * values never change.
 */
package de.bralevik.feuerwehrspiel.data;

import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;

/**
 * The atlas and the server requests of the EM game, in the same form as HuntingInformation.
 */
public class EmGameInformation {

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static EmGameInformation instance;

    /**
     * Both fields are fixed, since there are no setters, so every caller sees Atlas.EM_GAME and
     * GameRequests.EM.
     */
    private Atlas atlas = Atlas.EM_GAME;
    private GameRequests requestType = GameRequests.EM;

    private EmGameInformation() {
    }

    public static EmGameInformation getInstance() {
        if (instance == null)
            instance = new EmGameInformation();
        return instance;
    }

    public Atlas getAtlas() {
        return atlas;
    }

    public GameRequests getRequestType() {
        return requestType;
    }

    /**
     * The request types of the EM game.
     */
    public enum GameRequests {
        /**
         * The arguments are matched to the constructor parameters by position. Swapping two of
         * them would make the getters return each other's request types.
         */
        EM(RequestType.EM_GAME_VIEW, RequestType.EM_GAME_TUTORIAL_CONFIRM, RequestType.EM_GAME_STAGECOOLDOWN_SKIP,
                RequestType.EM_GAME_REWARDS_SEEN, RequestType.EM_GAME_REWARDS, RequestType.EM_GAME_RANKING,
                RequestType.EM_GAME_SHOTS, RequestType.EM_GAME_WATER_VIEW);

        /**
         * Unlike HuntingRequests there is no history or refill request; waterView is the EM game's
         * own.
         */
        private RequestType view, tutorialConfirm, stagecooldownSkip, rewardsSeen, rewards, ranking, shots,
                waterView;

        GameRequests(RequestType view, RequestType tutorialConfirm, RequestType stagecooldownSkip,
                     RequestType rewardsSeen, RequestType rewards, RequestType ranking, RequestType shots,
                     RequestType waterView) {
            this.view = view;
            this.tutorialConfirm = tutorialConfirm;
            this.stagecooldownSkip = stagecooldownSkip;
            this.rewardsSeen = rewardsSeen;
            this.rewards = rewards;
            this.ranking = ranking;
            this.shots = shots;
            this.waterView = waterView;
        }

        public RequestType getView() {
            return view;
        }

        public RequestType getTutorialConfirm() {
            return tutorialConfirm;
        }

        public RequestType getStagecooldownSkip() {
            return stagecooldownSkip;
        }

        public RequestType getRewardsSeen() {
            return rewardsSeen;
        }

        public RequestType getRewards() {
            return rewards;
        }

        public RequestType getRanking() {
            return ranking;
        }

        public RequestType getShots() {
            return shots;
        }

        public RequestType getWaterView() {
            return waterView;
        }
    }
}
