package de.bralevik.feuerwehrspiel.data;

import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;

/**
 * Which hunting event is played: the atlas and the server requests of the Easter hunt (type 1) or
 * the Halloween hunt (type 2). Set type, then clear instance, so that getInstance builds the
 * information for the new type.
 */
public class HuntingInformation {

    /**
     * 1 for the Easter hunt, 2 for the Halloween hunt. Other values use the Easter requests and
     * atlas.
     */
    public static int type = 1;
    public static HuntingInformation instance;

    private Atlas atlas;
    private HuntingRequests requestType;

    private HuntingInformation() {
        if (type == 2) {
            atlas = Atlas.BUNNY_HALLOWEEN;
            requestType = HuntingRequests.HALLOWEEN;
        } else {
            atlas = Atlas.BUNNY;
            requestType = HuntingRequests.EASTER;
        }
    }

    /**
     * Built on first use for the type set at that time.
     */
    public static HuntingInformation getInstance() {
        if (instance == null)
            instance = new HuntingInformation();
        return instance;
    }

    public Atlas getAtlas() {
        return atlas;
    }

    public HuntingRequests getRequestType() {
        return requestType;
    }

    /**
     * The request types of one hunting event.
     */
    public enum HuntingRequests {
        EASTER(RequestType.EASTER_HUNTING_VIEW, RequestType.EASTER_HUNTING_TUTORIAL_CONFIRM,
                RequestType.EASTER_HUNTING_STAGECOOLDOWN_SKIP, RequestType.EASTER_HUNTING_REWARDS_SEEN,
                RequestType.EASTER_HUNTING_REWARDS, RequestType.EASTER_HUNTING_HISTORY,
                RequestType.EASTER_HUNTING_RANKING, RequestType.EASTER_HUNTING_SHOTS,
                RequestType.EASTER_HUNTING_REFILL),
        HALLOWEEN(RequestType.HALLOWEEN_HUNTING_VIEW, RequestType.HALLOWEEN_HUNTING_TUTORIAL_CONFIRM,
                RequestType.HALLOWEEN_HUNTING_STAGECOOLDOWN_SKIP, RequestType.HALLOWEEN_HUNTING_REWARDS_SEEN,
                RequestType.HALLOWEEN_HUNTING_REWARDS, RequestType.HALLOWEEN_HUNTING_HISTORY,
                RequestType.HALLOWEEN_HUNTING_RANKING, RequestType.HALLOWEEN_HUNTING_SHOTS,
                RequestType.HALLOWEEN_HUNTING_REFILL);

        private RequestType view, tutorialConfirm, stagecooldownSkip, rewardsSeen, rewards, history, ranking,
                shots, refill;

        HuntingRequests(RequestType view, RequestType tutorialConfirm, RequestType stagecooldownSkip,
                        RequestType rewardsSeen, RequestType rewards, RequestType history, RequestType ranking,
                        RequestType shots, RequestType refill) {
            this.view = view;
            this.tutorialConfirm = tutorialConfirm;
            this.stagecooldownSkip = stagecooldownSkip;
            this.rewardsSeen = rewardsSeen;
            this.rewards = rewards;
            this.history = history;
            this.ranking = ranking;
            this.shots = shots;
            this.refill = refill;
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

        public RequestType getHistory() {
            return history;
        }

        public RequestType getRanking() {
            return ranking;
        }

        public RequestType getShots() {
            return shots;
        }

        public RequestType getRefill() {
            return refill;
        }
    }
}
