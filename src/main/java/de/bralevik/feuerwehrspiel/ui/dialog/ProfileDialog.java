/*
 * Builds and shows a scrollable profile dialog for one player, whose profile is loaded from the
 * server by user id. The constructor requests the profile, parses it into data and then calls
 * readyToShow. build stacks the sections into a scroll pane: general info, stats or interaction
 * icons, counters, medals, equipment, boosters and optional badges, each filled by its own show
 * method reading data. On the player's own profile, slot buttons buy or switch character slots;
 * their replies replace data and call build again, which keeps the scroll position through pane
 * and lastScrolled. For other players, interaction icons send requests and then update their own
 * look or reopen the dialog.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.AchievementData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.BadgeData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.ProfileData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.ItemViewType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.UserMessageScreen;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.BadgeView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FrameButton;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.MedalView;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;
import de.bralevik.feuerwehrspiel.util.socket.SocketHandler;

/**
 * Show Profile of a user either user or self.
 * Own profiles can be edited.
 */
public class ProfileDialog extends Dialog {

    /**
     * Parsed profile that the whole layout reads from; it is null until the constructor's request
     * answers, and each slot buy or change reply replaces it before a rebuild.
     */
    private ProfileData data;
    /**
     * Scroll pane from the previous build, kept so the next build can read how far the user had
     * scrolled.
     */
    private ScrollPane pane;
    /**
     * Vertical scroll percent carried from one build to the next; 0 means nothing to restore, and
     * build sets it back to 0 after restoring.
     */
    private float lastScrolled = 0f;

    /**
     * The target id is sent under the key user, and readyToShow is reached only from the response
     * callback, after data has been assigned.
     */
    public ProfileDialog(int user_id) {
        closeOnBackClick = true;

        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.PLAYER_PROFILE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object id) {
                // Assigned before readyToShow, because build and every show method dereference
                // data.
                data = JsonParser.parseProfile(response);

                readyToShow();
            }
        }, true, new Pair("user", user_id));

    }

    @Override
    protected Vector2 getWishedSize() {
        // Example: a 1000 by 2000 front stage gives a 900 by 1600 dialog.
        return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.8f);
    }

    @Override
    protected void build() {
        // Only a pane that can scroll vertically has a percent worth keeping; on the first build
        // pane is still null and lastScrolled stays 0.
        if (pane != null && !pane.isScrollingDisabledY()) {
            lastScrolled = pane.getScrollPercentY();
        }
        // removing old content
        content.clearChildren();

        // content_table covers the whole content area; each section below is appended to actorList
        // in display order, and that list is later handed to the scroll pane builder.
        Table content_table = new Table();
        content_table.setSize(content.getWidth(), content.getHeight());
        content.addActor(content_table);

        /* Generating new Structure */
        Array<Actor> actorList = new Array<>();

        //  General Data
        Frame general_data = new Frame(FrameType.INSIDE_BRIGHT);
        // Section heights are fractions of the dialog height, not of the content area. Without
        // badges they add up to 0.2 + 0.075 + 0.1 + 0.15 + 0.4 + 0.15 = 1.075 of it, so the stack
        // is taller than the dialog and relies on the scroll pane.
        general_data.setSize(content_table.getWidth(), getHeight() * .2f);
        actorList.add(general_data);
        // Sections are filled through the frame's padding table, so their contents stay inside the
        // frame border.
        showGeneralData(general_data.getPaddingTable());

        //  Options/Stats
        Frame options = new Frame(FrameType.INSIDE_BRIGHT);
        options.setSize(content_table.getWidth(), getHeight() * .075f);
        actorList.add(options);
        showOptionsOrStats(options.getPaddingTable());

        //  Other Data
        Table data_table = new Table();
        data_table.setSize(content_table.getWidth(), getHeight() * .1f);
        actorList.add(data_table);
        showData(data_table);

        //  Medals
        Frame medal_frame = new Frame(FrameType.INSIDE_BRIGHT);
        medal_frame.setSize(content_table.getWidth(), getHeight() * 0.15f);
        actorList.add(medal_frame);
        showMedals(medal_frame.getPaddingTable());

        //  Equipment
        Table equipment = new Table();
        equipment.setSize(content_table.getWidth(), getHeight() * .4f);
        actorList.add(equipment);

        // fillEquipmentArea splits this table one way for the own profile and another way for
        // other players.
        fillEquipmentArea(equipment);

        //  Booster
        Frame booster = new Frame(FrameType.INSIDE_BRIGHT);
        booster.setSize(content_table.getWidth(), getHeight() * 0.15f);
        actorList.add(booster);
        showBooster(booster.getPaddingTable());

        // Badges
        if (data.getBadges().size > 0) {
            Frame badges = new Frame(FrameType.INSIDE_BRIGHT);
            badges.setSize(content_table.getWidth(), getHeight() * 0.15f);
            actorList.add(badges);
            showBadges(badges);
        }

        // Builds the pane from the sections in actorList order, with a gap of 1% of the dialog
        // height; the new pane replaces the old one, so the next build reads its scroll state.
        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(content_table, actorList, getHeight() * 0.01f);

        if (lastScrolled != 0f) {
            // layout runs first so the pane has computed its maximum scroll amount, which
            // setScrollPercentY scales by the percent; updateVisualScroll then shows the position
            // at once instead of animating from the top.
            pane.layout();
            pane.setScrollPercentY(lastScrolled);
            pane.updateVisualScroll();

            // Cleared so a later build whose old pane cannot scroll does not reuse a stale
            // position.
            lastScrolled = 0f;
        }

        addCloseButton();
    }

    /* Fill Equipment Section into the content_table of the built method*/
    private void fillEquipmentArea(Table equipment) {
        // is the profile of the current user he is able to change his current slot
        if (data.isSelf()) {
            Frame player_equipment = new Frame(FrameType.INSIDE_BRIGHT);
            // Width is one 15% column for every four slots, plus frame padding; for example, 6
            // slots give ceil(6 / 4) = 2 columns, so 30% of the equipment width plus padding.
            player_equipment.setSize((equipment.getWidth() * 0.15f * (int) Math.ceil(data.getMaxSlots() / 4f)) + FrameType.INSIDE_DARK.getPaddingLeftRight(), equipment.getHeight());
            ActorUtil.placeActor(player_equipment, equipment, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
            equipment.addActor(player_equipment);
            showSlots(player_equipment.getPaddingTable());

            Frame extra_equipment = new Frame(FrameType.INSIDE_BRIGHT);
            // Takes 97.5% of the width minus the slot frame, so the left-aligned and right-aligned
            // frames keep a gap of 2.5% of the equipment width.
            extra_equipment.setSize((equipment.getWidth() * 0.975f) - player_equipment.getWidth(), equipment.getHeight());
            ActorUtil.placeActor(extra_equipment, equipment, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
            equipment.addActor(extra_equipment);
            showEquipment(extra_equipment.getPaddingTable());
        } else {
            // Other players' profiles have no slot selection, so the equipment view takes the full
            // width.
            Frame equipment_area = new Frame(FrameType.INSIDE_BRIGHT);
            equipment_area.setSize(equipment.getWidth(), equipment.getHeight());
            equipment.addActor(equipment_area);
            showEquipment(equipment_area.getPaddingTable());
        }
    }

    /* The top part shows the avatar, name, rank, team, state, department and the registration info*/
    private void showGeneralData(Table general_table) {
        AvatarView avatar = new AvatarView(data.getAvatarString());
        avatar.setSize(general_table.getWidth() * 0.35f, general_table.getHeight());
        // The avatar is inset from the left by 10% of its own width; the width of the text column
        // below is derived from that position.
        ActorUtil.placeActor(avatar, general_table, avatar.getWidth() * 0.1f, ActorUtil.Align.CENTER);
        avatar.showBadge(data.getJob(), data.getState(), data.getEmblemRank());
        general_table.addActor(avatar);

        Table general_data = new Table();
        // Fills the width to the right of the avatar, leaving a gap of 5% of the avatar width.
        general_data.setSize(general_table.getWidth() - (avatar.getX() + avatar.getWidth() * 1.05f), general_table.getHeight());
        ActorUtil.placeActor(general_data, general_table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        general_table.addActor(general_data);

        // Six equal rows: name, rank, team, two rows for state and department, and the
        // registration line. Each later row is placed under the previous one through its getY, so
        // these blocks must keep their order.
        float component_height = general_data.getHeight() / 6f;
        //  Job Head and Name
        JobHead job = new JobHead(data.getJob());
        // The job icon fits into 10% of the width and one row; the name label takes the rest,
        // minus 10% of the icon width.
        ImageScaler.fitImage(job, general_data.getWidth() * 0.1f, component_height);
        ActorUtil.placeActor(job, general_data, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        general_data.addActor(job);

        FitLabel name = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(general_data.getWidth() - (job.getWidth() * 1.1f), component_height);
        ActorUtil.placeActor(name, general_data, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        name.setAlignment(Align.left);
        name.fitBest(1.25f);
        general_data.addActor(name);
        // Rank
        RankAndDiff rank = new RankAndDiff(data.getRankName(), data.getRankNumber(), .8f);
        rank.setSize(general_data.getWidth(), component_height);
        ActorUtil.placeActor(rank, general_data, ActorUtil.Align.LEFT, name.getY() - rank.getHeight());
        rank.getRankLabel().setAlignment(Align.left);
        rank.getRankLabel().fitBest(1.25f, false);
        general_data.addActor(rank);


        // Team Zugehörigkeit
        FitLabel team = new FitLabel(data.getTeamName());
        team.setSize(general_data.getWidth(), component_height);
        ActorUtil.placeActor(team, general_data, ActorUtil.Align.LEFT, rank.getY() - team.getHeight());
        team.setAlignment(Align.left);
        team.fitBest(1.1f);
        general_data.addActor(team);

        // State and Department
        Table state_table = new Table();
        state_table.setSize(general_data.getWidth(), component_height * 2f);
        ActorUtil.placeActor(state_table, general_data, ActorUtil.Align.LEFT, team.getY() - state_table.getHeight());
        general_data.addActor(state_table);

        // The state icon is looked up by name in the general atlas, using the profile's state
        // value.
        Image state_image = new Image(AssetHolder.getAtlasTexture("icon-state-" + data.getState(), Atlas.GENERAL.getPath()));
        ImageScaler.fitImage(state_image, state_table.getWidth() * 0.2f, state_table.getHeight());
        ActorUtil.placeActor(state_image, state_table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        state_table.addActor(state_image);

        FitLabel state = new FitLabel(data.getStateName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // State name and department share the two-row table, in its top and bottom halves, both to
        // the right of the icon with a 5% gap.
        state.setSize(state_table.getWidth() - (state_image.getWidth() * 1.05f), state_table.getHeight() / 2f);
        ActorUtil.placeActor(state, state_table, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        state.setAlignment(Align.left);
        state.fitBest(1.25f);
        state_table.addActor(state);

        FitLabel department = new FitLabel(data.getDepartment());
        department.setSize(state_table.getWidth() - (state_image.getWidth() * 1.05f), state_table.getHeight() / 2f);
        ActorUtil.placeActor(department, state_table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        department.setAlignment(Align.left);
        department.fitBest(1f);
        state_table.addActor(department);

        // Shows the text from getRegistered in an orange bold style.
        FitLabel user_id = new FitLabel(data.getRegistered(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xf09700ff)));
        user_id.setSize(general_data.getWidth(), component_height);
        ActorUtil.placeActor(user_id, general_data, ActorUtil.Align.LEFT, state_table.getY() - user_id.getHeight());
        user_id.setAlignment(Align.left);
        user_id.fitBest(1.1f);
        general_data.addActor(user_id);

    }

    /* In between part with show either own attributes or possibilities how to interact with the shown User */
    private void showOptionsOrStats(Table frame_table) {
        // The own profile shows attribute values; any other profile shows icons for interacting
        // with that player.
        if (data.isSelf()) {
            showOwnStats(frame_table);
        } else {
            showOptions(frame_table);
        }
    }

    /**
     * Each of the four attribute parts takes a quarter of the width and adds itself to stat_table;
     * distributeHorizontal then spaces all of the table's children in one row.
     */
    private void showOwnStats(Table stat_table) {
        //  Geschicklichkeit
        createStatsPart(AtlasTexture.ICON_DEXTERITY, Numberformater.addThousandsSeparator(data.getDexterity()), stat_table);
        //  Intelligenz
        createStatsPart(AtlasTexture.ICON_INTELLIGENCE, Numberformater.addThousandsSeparator(data.getIntelligence()), stat_table);
        //  Stärke
        createStatsPart(AtlasTexture.ICON_STRENGTH, Numberformater.addThousandsSeparator(data.getStrength()), stat_table);
        //  Charisma
        createStatsPart(AtlasTexture.ICON_CHARISMA, Numberformater.addThousandsSeparator(data.getCharisma()), stat_table);
        // Placing this  in a nice line
        ActorUtil.distributeHorizontal(stat_table, false, stat_table.getChildren());
    }

    private Table createStatsPart(AtlasTexture texture, String value, Table parent_table) {
        Table stats = new Table();
        stats.setSize(parent_table.getWidth() / 4f, parent_table.getHeight());
        parent_table.addActor(stats);

        Image image = new Image(texture.getAsRegion());
        ImageScaler.fitImage(image, stats.getWidth() * 0.3f, stats.getHeight() * 0.8f);
        ActorUtil.placeActor(image, stats, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        stats.addActor(image);

        FitLabel label = new FitLabel(value);
        // The label ends at 90% of the part's width and starts after the icon plus a 5% gap; for a
        // part 200 wide with an icon 60 wide, the label is 180 - 63 = 117 wide and placed at x =
        // 63.
        label.setSize(stats.getWidth() * 0.9f - (image.getWidth() * 1.05f), stats.getHeight());
        ActorUtil.placeActor(label, stats, stats.getWidth() * 0.9f - label.getWidth(), ActorUtil.Align.CENTER);
        label.setAlignment(Align.center);
        label.fitBest(1.25f);
        stats.addActor(label);

        return stats;
    }


    /**
     * Adds one icon per action, each fitted into a sixth of the width: fight only when data allows
     * it, then message, team invite, friend and mute. The four or five icons are spread evenly at
     * the end.
     */
    private void showOptions(Table stat_table) {
        //Fight
        if (data.isFight()) {
            Image fight = new Image(AtlasTexture.ICON_DUELL_CHALLENGE.getAsRegion());
            ImageScaler.fitImage(fight,stat_table.getWidth() / 6f, stat_table.getHeight());
            ActorUtil.centerActorVertical(fight, stat_table);
            fight.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // startFightResponse opens the fight dialog only when the reply contains fight
                    // data.
                    HTTP.doHTTP(NetworkConstants.RequestType.FIGHT_START, startFightResponse(), true, new Pair("user", data.getId()));
                }
            });
            stat_table.addActor(fight);
        }

        // Message
        Image message = new Image(AtlasTexture.ICON_MAIL.getAsRegion());
        ImageScaler.fitImage(message, stat_table.getWidth() / 6f, stat_table.getHeight());
        ActorUtil.centerActorVertical(message, stat_table);
        message.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Passes the player id as a string, together with the display name.
                new UserMessageScreen(data.getId() + "", data.getName());
            }
        });
        stat_table.addActor(message);

        // Team Invite
        Image team_invite = new Image(AtlasTexture.ICON_TEAM_ADD.getAsRegion());
        ImageScaler.fitImage(team_invite, stat_table.getWidth() / 6f, stat_table.getHeight());
        ActorUtil.centerActorVertical(team_invite, stat_table);
        team_invite.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.TEAM_INVITE_USER, new NetworkListenerAdapter() {
                }, true, new Pair("user", data.getId()));
            }
        });
        stat_table.addActor(team_invite);

        //Friend
        Image friend = new Image(AtlasTexture.ICON_PLAYER_ADD.getAsRegion());
        ImageScaler.fitImage(friend, stat_table.getWidth() / 6f, stat_table.getHeight());
        ActorUtil.centerActorVertical(friend, stat_table);

        // A player who is not yet a friend gets the add icon; a friend gets the delete icon
        // instead.
        if (!data.isFriend()) {
            // Indicates that the user already got a friend request from the current user
            if (data.isFriendAdd()) {
                // When a request has already been sent, the icon is greyed and not touchable, so
                // the listener added below receives no clicks.
                friend.setColor(Color.GRAY);
                friend.setTouchable(Touchable.disabled);
            }

            friend.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_SEND_REQUEST, new NetworkListenerAdapter() {
                        @Override
                        public void rawResponse(String response, NetworkConstants.RequestType requestType) {
                            // Any raw reply counts as a sent request and locks the icon, giving it
                            // the same look as an already pending request.
                            friend.setColor(Color.GRAY);
                            friend.setTouchable(Touchable.disabled);
                        }

                        @Override
                        public void failed(NetworkConstants.RequestType requestType) {
                            // A failed request restores the normal tint and makes the icon
                            // clickable again, so the user can retry.
                            friend.setColor(Color.WHITE);
                            friend.setTouchable(Touchable.enabled);
                        }

                    }, true, new Pair("user", data.getId()));
                }
            });
        } else {
            friend.setDrawable(new TextureRegionDrawable(AtlasTexture.ICON_FRIEND_DELETE.getAsRegion()));
            friend.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_REMOVE, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue response, NetworkConstants.RequestType requestType, Object id) {
                            // Closes this dialog and opens a new one for the same player, so the
                            // reloaded profile shows the changed friend state.
                            close();
                            new ProfileDialog(data.getId());
                        }
                    }, true, new Pair("user", data.getId()));
                }
            });
        }
        stat_table.addActor(friend);

        //Mute
        Image mute = new Image(AtlasTexture.ICON_MUTE.getAsRegion());
        ImageScaler.fitImage(mute, stat_table.getWidth() / 6f, stat_table.getHeight());
        ActorUtil.centerActorVertical(mute, stat_table);
        mute.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.IGNORE_PLAYER, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType requestType, Object id) {
                        super.response(response, requestType, id);
                        // Only after the server confirms is the player also marked as ignored in
                        // the socket layer.
                        SocketHandler.ignoreUser(data.getId());
                    }
                }, true, new Pair("user", data.getId()));
            }
        });
        stat_table.addActor(mute);

        ActorUtil.distributeHorizontal(stat_table, stat_table.getChildren());
    }

    // Honor, operations and medal count
    private void showData(Table data_table) {
        // Honor
        Frame honor_frame = new Frame(FrameType.INSIDE_BRIGHT);
        // Three boxes of 32% each leave 4% of the width for the spacing that distributeHorizontal
        // adds between them.
        honor_frame.setSize(data_table.getWidth() * 0.32f, data_table.getHeight());
        data_table.addActor(honor_frame);
        showInfo(honor_frame.getPaddingTable(), "Ansehen", data.getHonor());
        // Einsätze
        Frame operation_frame = new Frame(FrameType.INSIDE_BRIGHT);
        operation_frame.setSize(data_table.getWidth() * 0.32f, data_table.getHeight());
        data_table.addActor(operation_frame);
        showInfo(operation_frame.getPaddingTable(), "Einsätze", data.getOperations());
        // Medals
        Frame medals_frame = new Frame(FrameType.INSIDE_BRIGHT);
        medals_frame.setSize(data_table.getWidth() * 0.32f, data_table.getHeight());
        data_table.addActor(medals_frame);
        showInfo(medals_frame.getPaddingTable(), "Orden", data.getMedals());

        ActorUtil.distributeHorizontal(data_table, false, data_table.getChildren());
    }

    private void showInfo(Table info_table, String key, String value) {
        // Header
        FitLabel label = new FitLabel(key, FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setSize(info_table.getWidth(), info_table.getHeight() * .4f);
        ActorUtil.placeActor(label, info_table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.25f);
        info_table.addActor(label);

        // Line
        Image line = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        line.setSize(info_table.getWidth(), info_table.getHeight() * .025f);
        ActorUtil.placeActor(line, info_table, ActorUtil.Align.CENTER, label.getY() - line.getHeight());
        info_table.addActor(line);

        // Value
        FitLabel value_lable = new FitLabel(value);
        value_lable.setSize(info_table.getWidth(), info_table.getHeight() * .4f);
        ActorUtil.centerActorHorizontal(value_lable, info_table);
        // centerBelow positions the value relative to the line, so the line must already be
        // placed.
        ActorUtil.centerBelow(value_lable, info_table, line);
        value_lable.setAlignment(Align.center);
        value_lable.fitBest(1.25f);
        info_table.addActor(value_lable);
    }

    // Public medals are displayed here
    private void showMedals(Table medal_table) {
        MedalView medal;
        // Always three medal places: the first three public medals fill them in order, missing
        // ones become empty MedalViews, and medals after the third are not shown. Example: two
        // public medals give two medals and one empty place.
        for (int i = 0; i < 3; i++) {
            if (i < data.getPublicMedals().size) {
                AchievementData achievedMedal = data.getPublicMedals().get(i);
                medal = new MedalView(achievedMedal.getId(), achievedMedal.getStage());
                // Clicking a filled medal shows its name, description and date.
                medal.showInfoDialogOnClick(achievedMedal.getName(), achievedMedal.getDescription(), achievedMedal.getDate());
            } else {
                medal = new MedalView();
            }
            // 32% each, so the three leave 4% of the width for spacing.
            medal.setSize(medal_table.getWidth() * .32f, medal_table.getHeight());
            ActorUtil.centerActorVertical(medal, medal_table);
            medal_table.addActor(medal);
        }
        ActorUtil.distributeHorizontal(medal_table, false, medal_table.getChildren());
    }

    /**
     * Grows the frame so every badge fits in one column, with each row 12% of the dialog height.
     */
    private void showBadges(Frame frame) {
        int amount = data.getBadges().size;
        float frame_pad = frame.getPadTop();

        // The frame height becomes the rows, plus one padding per row, plus 1.5 paddings; with a
        // dialog 1000 high, 2 badges and a padding of 10, that is 240 + 20 + 15 = 275.
        float listItemHeight = getHeight() * 0.12f;
        // the 1.5 factor for the frame seems like a strange thing, pads are calculated otherwise,
        // but this one shows a result that comes closed to what is needed
        frame.setSize(frame.getWidth(), (listItemHeight * amount) + (amount * (frame_pad)) + (frame_pad * 1.5f));
        // Called before getPaddingTable, so the padding table is read after the frame has handled
        // its new size.
        frame.resized();
        Table table = frame.getPaddingTable();

        Array<Actor> items = new Array<>();
        for (int i = 0; i < amount; i++) {
            BadgeData item_data = data.getBadges().get(i);

            BadgeView item_view = new BadgeView(item_data);
            item_view.setSize(table.getWidth(), listItemHeight);
            items.add(item_view);
        }

        Gdx.app.log("slots", items.size + "");
        // One column, with the frame padding as the gap between rows.
        ActorUtil.distributeInGrid(table, 1, frame_pad, items);
    }

    /*Showing the Possible Equipment slots*/
    private void showSlots(Table slot_table) {
        // One button per slot, four per column
        int rows = (int) Math.ceil(data.getMaxSlots() / 4f);
        // rows is used as the column count, ceil(maxSlots / 4). Each button gets 95% of the width
        // divided by it and 95% of the height divided by four; with 6 slots there are 2 columns
        // and the buttons are 47.5% wide and 23.75% high.
        Array<Actor> slots = new Array<>();
        for (int i = 0; i < data.getMaxSlots(); i++) {
            Actor current_actor = addButton(i, (slot_table.getWidth() * 0.95f) / rows, (slot_table.getHeight() * 0.95f) / 4f);
            slots.add(current_actor);
        }
        // The remaining 5% of the height is split into the three gaps between four stacked
        // buttons.
        ActorUtil.distributeInGrid(slot_table, rows, slot_table.getHeight() * 0.05f / 3f, slots);
    }

    /**
     * Builds one slot button; is_set marks a slot that is not yet unlocked, which is shown as a
     * premium purchase with its price.
     */
    private Actor addButton(final int index, float width, float height) {
        // Checking if Slot is active, not present or purchasable currently
        boolean is_set = index >= data.getUnlockedSlots();
        FrameButton button = new FrameButton(is_set ? FrameType.BUTTONSTYLE_PREMIUM : FrameType.BUTTONSTYLE, AtlasTexture.INVENTORY_GUY.getAsRegion());
        button.setSize(width, height);

        // The slot already in use cannot be picked again.
        if (data.getCurrentSlot() == index) {
            button.colorize(Color.GRAY);
            button.setTouchable(Touchable.disabled);
        }
        // Among locked slots, only the first, where index equals getUnlockedSlots, stays clickable
        // for purchase; later ones are greyed. Example: with 3 of 6 unlocked, slots 0 to 2 switch,
        // slot 3 can be bought, and slots 4 and 5 are disabled.
        if (index > data.getUnlockedSlots()) {
            button.colorize(Color.GRAY);
            button.setTouchable(Touchable.disabled);
        }

        if (is_set) {
            Image icon = new Image(AtlasTexture.ICON_PREMIUM.getAsRegion());
            ImageScaler.fitImage(icon, button.getPaddingTable().getWidth(), button.getPaddingTable().getHeight() * .75f);
            ActorUtil.centerActor(icon, button.getPaddingTable());
            button.getPaddingTable().addActor(icon);

            // getSlotPremium must hold a price for every locked index up to getMaxSlots - 1, or
            // this lookup throws.
            FitLabel cost = new FitLabel(data.getSlotPremium()[index] + "", FontAsset.OPENSANS_32_BOLD.getStyle(Color.DARK_GRAY));
            cost.setSize(icon.getWidth() * .8f, icon.getHeight() * .8f);
            ActorUtil.centerActor(cost, button.getPaddingTable());
            cost.setAlignment(Align.center);
            cost.fitBest(1.5f);
            button.getPaddingTable().addActor(cost);
        } else {
            // Unlocked slots show their number counted from 1.
            FitLabel cost = new FitLabel(index + 1 + "", FontAsset.OPENSANS_32_BOLD.getStyle());
            cost.setSize(button.getPaddingTable().getWidth(), button.getPaddingTable().getHeight());
            cost.setAlignment(Align.center);
            cost.fitBest(1.5f);
            button.getPaddingTable().addActor(cost);
        }

        final boolean locked = is_set;
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Buy and switch both send the logged-in user's id from OverlayDataHandler, and
                // slot buttons appear only on the own profile. Each reply is a full profile that
                // replaces data, and build redraws while keeping the scroll position.
                if (locked) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_BUY_CHARACTER_SLOT, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue response, NetworkConstants.RequestType requestType, Object id) {
                            data = JsonParser.parseProfile(response);
                            build();
                        }
                    }, true, new Pair("user", OverlayDataHandler.getInstance().getUser_id()), new Pair("character_slot", index), new Pair("con", "profile"), new Pair("act", "user"));
                } else {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_CHANGE_CHARACTER_SLOT, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue response, NetworkConstants.RequestType requestType, Object id) {
                            data = JsonParser.parseProfile(response);
                            build();
                        }
                    }, true, new Pair("user", OverlayDataHandler.getInstance().getUser_id()), new Pair("character_slot", index), new Pair("con", "profile"), new Pair("act", "user"));
                }
            }
        });
        return button;
    }

    /**
     * Generating the equipment slots around the figure of the profile
     * @param equipment - the Equipment Table
     */

    private void showEquipment(Table equipment) {
        // Showing Header
        FitLabel header = new FitLabel("Ausrüstung", FontAsset.OPENSANS_32_BOLD.getStyle());
        // The header takes the top 7.5%; the head slot below it gets 27.5%, separated by 5% of its
        // own height.
        header.setSize(equipment.getWidth(), equipment.getHeight() * 0.075f);
        ActorUtil.placeActor(header, equipment, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        header.setAlignment(Align.center);
        header.fitBest(1.25f);
        equipment.addActor(header);

        // Add Head Item part
        Table head = new Table();
        head.setSize(equipment.getWidth(), equipment.getHeight() * 0.275f);
        ActorUtil.placeActor(head, equipment, ActorUtil.Align.CENTER, header.getY() - head.getHeight() * 1.05f);
        equipment.addActor(head);
        showHeadSlot(head);

        Image guy = new Image(AtlasTexture.INVENTORY_GUY.getAsRegion());
        // The figure fits into the dialog width and 95% of the space under the head table, then
        // sits at bottom center; its resulting x and y size and place both side tables.
        ImageScaler.fitImage(guy, getWidth(), head.getY() * .95f);
        ActorUtil.placeActor(guy, equipment, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        equipment.addActor(guy);

        // Number of the current slot on top of the figure
        if (data.isSelf()) {
            // The current slot is shown counted from 1, over the figure.
            FitLabel slot = new FitLabel(data.getCurrentSlot() + 1 + "", FontAsset.OPENSANS_32_BOLD.getStyle());
            slot.setSize(guy.getWidth(), guy.getHeight());
            ActorUtil.centerActor(slot, guy);
            slot.setAlignment(Align.center);
            slot.fitBest(1.5f);
            equipment.addActor(slot);
        }
        // Adding The Item Parts at the left
        Table body_leftside = new Table();
        // Left side: 90% of the space to the left of the figure, at the figure's height and y.
        body_leftside.setSize(guy.getX() * .9f, guy.getHeight());
        ActorUtil.placeActor(body_leftside, equipment, ActorUtil.Align.LEFT, guy.getY());
        equipment.addActor(body_leftside);
        showGlovesAndShoes(body_leftside);

        // Adding The Item Parts at the right
        Table body_right_side = new Table();
        // Right side: everything to the right of the figure, minus 10% of the figure's x as a gap.
        body_right_side.setSize(equipment.getWidth() - (guy.getX() * 1.1f + guy.getWidth()), guy.getHeight());
        ActorUtil.placeActor(body_right_side, equipment, ActorUtil.Align.RIGHT, guy.getY());
        equipment.addActor(body_right_side);
        showTorsoAndPants(body_right_side);
    }

    /* In the equipment Section table left and the right side have an Arrangement for the Different Areas that will be made up under the avatar:
    Top of the table starting with the gloves and under the shoes finishing the bottom side
    */
    private void showGlovesAndShoes(Table gloves_frame) {
        // Item type 5 goes in the top 45% and type 4 in the bottom 45%; the first matching item
        // wins, and a placeholder view is used when none matches. Both are right-aligned, toward
        // the figure.
        boolean gloves = false;
        for (ItemData item : data.getEquipment()) {
            if (item.getItemType() == 5) {
                ItemView item_view = item.getItemView();
                item_view.setSize(gloves_frame.getWidth(), gloves_frame.getHeight() * .45f);
                ActorUtil.placeActor(item_view, gloves_frame, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
                gloves_frame.addActor(item_view);
                gloves = true;
                break;
            }
        }
        if (!gloves) {
            ItemView item_view = new ItemView(ItemViewType.GLOVES, null);
            item_view.setSize(gloves_frame.getWidth(), gloves_frame.getHeight() * .45f);
            ActorUtil.placeActor(item_view, gloves_frame, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
            gloves_frame.addActor(item_view);
        }

        boolean shoes = false;
        for (ItemData item : data.getEquipment()) {
            if (item.getItemType() == 4) {
                ItemView item_view = item.getItemView();
                item_view.setSize(gloves_frame.getWidth(), gloves_frame.getHeight() * .45f);
                ActorUtil.placeActor(item_view, gloves_frame, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
                gloves_frame.addActor(item_view);
                shoes = true;
                break;
            }
        }
        if (!shoes) {
            ItemView item_view = new ItemView(ItemViewType.SHOES, null);
            item_view.setSize(gloves_frame.getWidth(), gloves_frame.getHeight() * .45f);
            ActorUtil.placeActor(item_view, gloves_frame, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
            gloves_frame.addActor(item_view);
        }
    }

    private void showTorsoAndPants(Table torso_and_pants_frame) {
        // Types 2 and 3 fill the top and bottom 45%, aligned to the left edge next to the figure;
        // a missing type gets a placeholder.
        boolean torso = false;
        for (ItemData item : data.getEquipment()) {
            if (item.getItemType() == 2) {
                ItemView item_view = item.getItemView();
                item_view.setSize(torso_and_pants_frame.getWidth(), torso_and_pants_frame.getHeight() * .45f);
                ActorUtil.placeActor(item_view, torso_and_pants_frame, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
                torso_and_pants_frame.addActor(item_view);
                torso = true;
                break;
            }
        }
        if (!torso) {
            ItemView item_view = new ItemView(ItemViewType.TORSO, null);
            item_view.setSize(torso_and_pants_frame.getWidth(), torso_and_pants_frame.getHeight() * .45f);
            ActorUtil.placeActor(item_view, torso_and_pants_frame, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
            torso_and_pants_frame.addActor(item_view);
        }

        boolean pants = false;
        for (ItemData item : data.getEquipment()) {
            if (item.getItemType() == 3) {
                ItemView item_view = item.getItemView();
                item_view.setSize(torso_and_pants_frame.getWidth(), torso_and_pants_frame.getHeight() * .45f);
                ActorUtil.placeActor(item_view, torso_and_pants_frame, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
                torso_and_pants_frame.addActor(item_view);
                pants = true;
                break;
            }
        }
        if (!pants) {
            ItemView item_view = new ItemView(ItemViewType.PANTS, null);
            item_view.setSize(torso_and_pants_frame.getWidth(), torso_and_pants_frame.getHeight() * .45f);
            ActorUtil.placeActor(item_view, torso_and_pants_frame, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
            torso_and_pants_frame.addActor(item_view);
        }
    }

    // getting the items from the current Model
    private void showHeadSlot(Table head_frame) {
        // Type 1 fills the whole head table; the first match wins, otherwise a HEAD placeholder is
        // shown.
        boolean head = false;
        for (ItemData item : data.getEquipment()) {
            if (item.getItemType() == 1) {
                ItemView item_view = item.getItemView();
                item_view.setSize(head_frame.getWidth(), head_frame.getHeight());
                ActorUtil.centerActor(item_view, head_frame);
                head_frame.addActor(item_view);
                head = true;
                break;
            }
        }
        if (!head) {
            ItemView item_view = new ItemView(ItemViewType.HEAD, null);
            item_view.setSize(head_frame.getWidth(), head_frame.getHeight());
            ActorUtil.centerActor(item_view, head_frame);
            head_frame.addActor(item_view);
        }
    }

    /* Shows the three booster slots (item types 10 to 12), empty slots get a placeholder */
    private void showBooster(Table booster_table) {
        // The title uses the top 20% and the slot row 70%.
        FitLabel label = new FitLabel("Hilfsmittel", FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setSize(booster_table.getWidth(), booster_table.getHeight() * .2f);
        ActorUtil.placeActor(label, booster_table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.25f);
        booster_table.addActor(label);

        Table booster = new Table();
        booster.setSize(booster_table.getWidth(), booster_table.getHeight() * .70f);
        // Booster types 10, 11 and 12 each get one place, in that order; the first item of each
        // type is used, or a placeholder if there is none.
        for (int i = 10; i < 13; i++) {
            boolean has_booster = false;
            for (ItemData item : data.getBooster()) {
                if (item.getItemType() == i) {
                    ItemView item_view = item.getItemView();
                    item_view.setSize(booster.getWidth() / 3f, booster.getHeight());
                    ActorUtil.centerActorVertical(item_view, booster);
                    booster.addActor(item_view);
                    has_booster = true;
                    break;
                }
            }
            if (!has_booster) {
                ItemView item_view = new ItemView(ItemViewType.BOOSTER, null);
                item_view.setSize(booster.getWidth() / 3f, booster.getHeight());
                ActorUtil.centerActorVertical(item_view, booster);
                booster.addActor(item_view);
            }
        }
        // The row is set to 3.6 slot widths, leaving 0.6 of a slot width for distributeHorizontal
        // to spread as gaps; with slots 100 wide, the row is 360 wide.
        booster.setWidth(booster.getChildren().first().getWidth() * 3.6f);
        ActorUtil.distributeHorizontal(booster, false, booster.getChildren());

        ActorUtil.placeActor(booster, booster_table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        booster_table.addActor(booster);
    }

    // Opens the fight dialog once the server returns fight data
    private NetworkListener startFightResponse() {
        return new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object o) {
                // Without fightData nothing happens, and the profile stays open.
                if (response.has("fightData")) {
                    close();
                    new FightDialog(JsonParser.parseFight(response.get("fightData")), null);
                }
            }
        };
    }


}
