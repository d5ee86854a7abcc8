package de.bralevik.feuerwehrspiel.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import de.bralevik.feuerwehrspiel.datacontainer.LootBoxData;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendInviteData;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendSearchData;
import de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen.GroupConversationData;
import de.bralevik.feuerwehrspiel.datacontainer.inventorymessagescreen.InventoryMessageData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Booster;
import de.bralevik.feuerwehrspiel.datacontainer.messageoverviewscreen.MessageCategoryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.CharacterTabData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.LockerTabData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.ShopTabData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.SameGroupVehicleData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.SpotsVehicleData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.TechLabVehicle;
import de.bralevik.feuerwehrspiel.datacontainer.usermessagescreen.UserMessageData;
import de.bralevik.feuerwehrspiel.ui.dialog.DecisionDialog;

import java.util.Iterator;

public class JsonParser {

    /**
     * Parsing is left to the FriendSearchData constructor, and this wrapper adds no checks.
     */
    public static FriendSearchData parseFriendSearchList(JsonValue response){
        return new FriendSearchData(response);
    }
    /**
     * Parsing is left to the FriendInviteData constructor.
     */
    public static FriendInviteData parseFriendInviteView(JsonValue response){
        return new FriendInviteData(response);
    }

    /**
     * Builds one TechLabVehicle per element of "vehicles", in input order. A missing "vehicles"
     * key yields an empty array, never null.
     */
    public static Array<TechLabVehicle> parseTechLabData(JsonValue response){
        Array<TechLabVehicle> vehicles = new Array<>();
        if(response.has("vehicles")) {
            Iterator iterator = response.get("vehicles").iterator();
            while(iterator.hasNext()) {
                JsonValue value = (JsonValue)iterator.next();
                TechLabVehicle vehicle = new TechLabVehicle();
                // Every field is optional. An absent key skips its setter, so the vehicle keeps
                // its default for that field. "desc" feeds the description, "credit" the credits,
                // and "endtime" is read as a long.
                if(value.has("id"))
                    vehicle.setId(value.getInt("id"));
                if(value.has("type"))
                    vehicle.setType(value.getInt("type"));
                if(value.has("orderTimeString"))
                    vehicle.setOrderTimeString(value.getString("orderTimeString"));
                if(value.has("orderTime"))
                    vehicle.setOrderTime(value.getInt("orderTime"));
                if(value.has("orderTimeTeamString"))
                    vehicle.setOrderTimeTeamString(value.getString("orderTimeTeamString"));
                if(value.has("orderTimeTeam"))
                    vehicle.setOrderTimeTeam(value.getInt("orderTimeTeam"));
                if(value.has("premiumCost"))
                    vehicle.setPremiumCost(value.getInt("premiumCost"));
                if(value.has("premiumCostTeam"))
                    vehicle.setPremiumCostTeam(value.getInt("premiumCostTeam"));
                if(value.has("premiumCostEvent"))
                    vehicle.setPremiumCostEvent(value.getInt("premiumCostEvent"));
                if(value.has("premiumCostTeamEvent"))
                    vehicle.setPremiumCostTeamEvent(value.getInt("premiumCostTeamEvent"));
                if(value.has("available"))
                    vehicle.setAvailable(value.getBoolean("available"));
                if(value.has("solo"))
                    vehicle.setSolo(value.getBoolean("solo"));
                if(value.has("availableAt"))
                    vehicle.setAvailableAt(value.getString("availableAt"));
                if(value.has("availableAtStage"))
                    vehicle.setAvailableAtStage(value.getInt("availableAtStage"));
                if(value.has("stage"))
                    vehicle.setStage(value.getInt("stage"));
                if(value.has("name"))
                    vehicle.setName(value.getString("name"));
                if(value.has("desc"))
                    vehicle.setDescription(value.getString("desc"));
                if(value.has("endtime"))
                    vehicle.setEndTime(value.getLong("endtime"));
                if(value.has("adWatched"))
                    vehicle.setAdWatched(value.getInt("adWatched"));
                if(value.has("xp"))
                    vehicle.setXp(value.getInt("xp"));
                if(value.has("credit"))
                    vehicle.setCredits(value.getInt("credit"));
                if(value.has("extinguish"))
                    vehicle.setExtinguish(value.getInt("extinguish"));
                if(value.has("gift"))
                    vehicle.setGift(value.getFloat("gift"));
                // A JSON null "group" skips setSameGroup entirely rather than setting an empty
                // array. An empty JSON array sets an empty list.
                if(value.has("group") && !value.get("group").isNull()) {
                    JsonValue own = value.get("group");
                    Array<SameGroupVehicleData> list = new Array<>();
                    for (JsonValue v : own) {
                        list.add(new SameGroupVehicleData(v));
                    }
                    vehicle.setSameGroup(list);
                }
                // Same rule as for "group": null leaves spots unset, and an empty array sets an
                // empty list.
                if(value.has("spots") && !value.get("spots").isNull()) {
                    JsonValue own = value.get("spots");
                    Array<SpotsVehicleData> spots = new Array<>();
                    for (JsonValue v : own) {
                        spots.add(new SpotsVehicleData(v));
                    }
                    vehicle.setSpots(spots);
                }
                if(value.has("maxInGroup"))
                    vehicle.setMaxInGroup(value.getInt("maxInGroup"));
                vehicles.add(vehicle);
            }
        }
        return vehicles;
    }
    /**
     * parses the data for message-overview (system, team, inventory, user, group)
     * @param jsonValue json to parse
     * @return parsed data for message-overview
     */
    public static Array<MessageCategoryData> parseMessageOverview(JsonValue jsonValue){
        Array<MessageCategoryData> data = new Array<>();

        if(jsonValue.has("categories")) {
            // categories-list
            JsonValue jsonArray = jsonValue.get("categories");
            // Each category helper returns null when a required key is missing, so the result can
            // be shorter than "categories". The entries that remain keep their input order.
            for (JsonValue jsonEntry : jsonArray) {
                if(jsonEntry.has("type")) {
                    MessageCategoryData newData;
                    // types
                    switch (jsonEntry.getInt("type")) {
                        case 3:
                            // inventory
                            newData = parseInventory(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        case 4:
                            //user
                            newData = parseUser(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        case 2:
                            //team
                            newData = parseTeam(jsonEntry);
                            if(newData != null)
                                data.add(newData);
                            break;
                        case 1:
                            //system
                            newData = parseSystem(jsonEntry);
                            if(newData != null)
                                data.add(newData);
                            break;
                        case 5:
                            // parsed like system
                            newData = parseSystem(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        case 6:
                            // parsed like system
                            newData = parseSystem(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        case 7:
                            //group
                            newData = parseGroup(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return data;
    }

    /**
     * parses the system-category data
     * @param jsonValue json to parse
     * @return parsed system-category data
     */
    private static MessageCategoryData parseSystem(JsonValue jsonValue){
        // Needs header, date, unread and id, otherwise the whole entry is skipped by returning
        // null. "type" is read without a check because parseMessageOverview only passes entries
        // that have it.
        MessageCategoryData data = null;
        if(jsonValue.has("header") && jsonValue.has("date") && jsonValue.has("unread") && jsonValue.has("id")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setDate(jsonValue.getString("date"));
            data.setId(jsonValue.getString("id"));
        }
        return data;
    }

    /**
     * parses the support-category data
     * @param jsonValue json to parse
     * @return parsed support-category data
     */
    private static MessageCategoryData parseSupport(JsonValue jsonValue){
        // Same required keys and the same fields as parseSystem.
        MessageCategoryData data = null;
        if(jsonValue.has("header") && jsonValue.has("date") && jsonValue.has("unread") && jsonValue.has("id")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setDate(jsonValue.getString("date"));
            data.setId(jsonValue.getString("id"));
        }
        return data;
    }

    /**
     * parses the team-category data
     * @param jsonValue json to parse
     * @return parsed team-category data
     */
    private static MessageCategoryData parseTeam(JsonValue jsonValue){
        // Requires header, date, unread and logo rather than id. If one of these is missing, null
        // is returned.
        MessageCategoryData data = null;
        if(jsonValue.has("header") && jsonValue.has("date") && jsonValue.has("unread") && jsonValue.has("logo")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setDate(jsonValue.getString("date"));
            data.setLogo(jsonValue.getString("logo"));
            data.setId(jsonValue.getString("id"));
            data.setAllowedToSendTeamMessage(jsonValue.getBoolean("teamMessageAllowed"));
        }
        return data;
    }

    /**
     * parses the inventory-category data
     * @param jsonValue json to parse
     * @return parsed inventory-category data
     */
    private static MessageCategoryData parseInventory(JsonValue jsonValue){
        MessageCategoryData data = null;
        if(jsonValue.has("header") && jsonValue.has("date") && jsonValue.has("unread") && jsonValue.has("id")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setDate(jsonValue.getString("date"));
            data.setId(jsonValue.getString("id"));
        }
        return data;
    }

    /**
     * parses the user-category data
     * @param jsonValue json to parse
     * @return parsed user-category data
     */
    private static MessageCategoryData parseUser(JsonValue jsonValue){
        // Requires header, avatar, unread, id, job, rankFull and team. Unlike the other
        // categories, no date is read.
        MessageCategoryData data = null;
        if(jsonValue.has("header") && jsonValue.has("avatar") && jsonValue.has("unread") && jsonValue.has("id")&& jsonValue.has("job") && jsonValue.has("rankFull") && jsonValue.has("team")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setId(jsonValue.getString("id"));
            data.setAvatar(jsonValue.getString("avatar"));
            data.setJob(jsonValue.getInt("job"));
            data.setRankFull(jsonValue.getString("rankFull"));
            data.setTeam(jsonValue.getString("team"));
        }
        return data;
    }

    /**
     * parses the group-category data
     * @param jsonValue json to parse
     * @return parsed group-category data
     */
    private static MessageCategoryData parseGroup(JsonValue jsonValue){
        // Only header, unread and id are required, and no date is read.
        MessageCategoryData data = null;
        if(jsonValue.has("header") && jsonValue.has("unread") && jsonValue.has("id")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setId(jsonValue.getString("id"));
            data.setConfirmed(jsonValue.getBoolean("confirmed"));
        }
        return data;
    }

    /**
     * parses the user-messages in the users messageView
     * @param jsonValue json to parse
     * @return parsed user-messages
     */
    public static Array<UserMessageData> parseUserMessages(JsonValue jsonValue){
        // Every element of "messages" produces one entry, even one with none of the known keys,
        // and absent keys leave that entry's defaults. A missing "messages" key gives an empty
        // array.
        Array<UserMessageData> data = new Array<>();
        if(jsonValue.has("messages")) {
            // messages list
            JsonValue jsonArray = jsonValue.get("messages");
            for (JsonValue jsonEntry : jsonArray) {
                UserMessageData newData = new UserMessageData();
                if(jsonEntry.has("date")){
                    newData.setDate(jsonEntry.getString("date"));
                }
                if(jsonEntry.has("text")){
                    newData.setText(jsonEntry.getString("text"));
                }
                if(jsonEntry.has("time")){
                    newData.setTime(jsonEntry.getString("time"));
                }
                if(jsonEntry.has("own")){
                    newData.setOwn(jsonEntry.getBoolean("own"));
                }
                if(jsonEntry.has("messageId")){
                    newData.setMessageId(jsonEntry.getString("messageId"));
                }
                // add to list
                data.add(newData);
            }
        }
        return data;
    }
    /**
     * parses the group-messages
     * @param jsonValue json to parse
     * @return parsed group-messages
     */
    public static Array<GroupConversationData> parseGroupMessages(JsonValue jsonValue){
        // Entries keep the order of "conversations", and each field including "type" is optional.
        // A missing key gives an empty array.
        Array<GroupConversationData> data = new Array<>();
        if(jsonValue.has("conversations")) {
            // conversations-list
            JsonValue jsonArray = jsonValue.get("conversations");
            for (JsonValue jsonEntry : jsonArray) {
                GroupConversationData newData = new GroupConversationData(jsonArray);
                if(jsonEntry.has("date")){
                    newData.setDate(jsonEntry.getString("date"));
                }
                if(jsonEntry.has("text")){
                    newData.setText(jsonEntry.getString("text"));
                }
                if(jsonEntry.has("time")){
                    newData.setTime(jsonEntry.getString("time"));
                }
                if(jsonEntry.has("own")){
                    newData.setOwn(jsonEntry.getBoolean("own"));
                }
                if(jsonEntry.has("type")) {
                    newData.setType(jsonEntry.getInt("type"));
                }
                // add to list
                data.add(newData);
            }
        }
        return data;
    }
    /**
     * parses the inventory-conversations
     * @param jsonValue json to parse
     * @return parsed inventory-conversations
     */
    public static Array<InventoryMessageData> parseInventoryMessages(JsonValue jsonValue){
        Array<InventoryMessageData> data = new Array<>();
        if(jsonValue.has("messages")) {
            // conversations-list
            JsonValue jsonArray = jsonValue.get("messages");
            // Every element becomes one InventoryMessageData. "item" goes through
            // ItemData.createItem and "lootbox" is wrapped in LootBoxData, each only when its key
            // exists. The *_value keys, "vehicle" and "training" each feed a separate setter and
            // are all optional.
            for (JsonValue jsonEntry : jsonArray) {
                InventoryMessageData newData = new InventoryMessageData();
                if(jsonEntry.has("name")){
                    newData.setName(jsonEntry.getString("name"));
                }
                if(jsonEntry.has("state")){
                    newData.setState(jsonEntry.getString("state"));
                }
                if(jsonEntry.has("id")){
                    newData.setId(jsonEntry.getString("id"));
                }
                if(jsonEntry.has("premium")){
                    newData.setPremium(jsonEntry.getBoolean("premium"));
                }
                if(jsonEntry.has("premiumCost")){
                    newData.setPremiumCost(jsonEntry.getInt("premiumCost"));
                }
                if(jsonEntry.has("item") && jsonEntry.get("item") != null) {
                    newData.setItem(ItemData.createItem(jsonEntry.get("item")));
                }
                if(jsonEntry.has("lootbox") && jsonEntry.get("lootbox") != null) {
                    JsonValue jsonArray2 = jsonEntry.get("lootbox");
                    newData.setLootboxData(new LootBoxData(jsonArray2));
                }
                if(jsonEntry.has("premium_value")){
                    newData.setPremiumValue(jsonEntry.getInt("premium_value"));
                }
                if(jsonEntry.has("credits_value")){
                    newData.setCreditsValue(jsonEntry.getInt("credits_value"));
                }
                if(jsonEntry.has("xp_value")){
                    newData.setXPValue(jsonEntry.getInt("xp_value"));
                }
                if(jsonEntry.has("honor_value")){
                    newData.setHonorValue(jsonEntry.getInt("honor_value"));
                }
                if(jsonEntry.has("operationpoints_value")){
                    newData.setOPValue(jsonEntry.getInt("operationpoints_value"));
                }
                if(jsonEntry.has("vehicle")){
                    newData.setVehicleID(jsonEntry.getInt("vehicle"));
                }
                if(jsonEntry.has("training")){
                    newData.setTrainingValue(jsonEntry.getInt("training"));
                }
                // add to list
                data.add(newData);
            }
        }else{
            // Unlike the other list parsers here, a response without "messages" yields null
            // instead of an empty array, so callers must check for null. A present but empty list
            // still yields an empty array.
            return null;
        }
        return data;
    }
    /**
     * parses the players in the player search
     * @param jsonValue json to parse
     * @return parsed player-list
     */
    public static Array<UserEntryData> parseSearchedPlayers(JsonValue jsonValue){
        // Each element of "user" is filled by UserEntryData.parse. A missing key gives an empty
        // array.
        Array<UserEntryData> data = new Array<>();
        if(jsonValue.has("user") ) {
            // player list
            JsonValue jsonArray = jsonValue.get("user");
            for (JsonValue jsonEntry : jsonArray) {
                UserEntryData newData = new UserEntryData();
                newData.parse(jsonEntry);
                // add to list
                data.add(newData);
            }
        }
        return data;
    }
    /**
     * parses the added players in the player search
     * @param jsonValue json to parse
     * @return parsed added player-list
     */
    public static Array<UserEntryData> parseAddedPlayers(JsonValue jsonValue){
        // Same handling as parseSearchedPlayers, but reads "added_user".
        Array<UserEntryData> data = new Array<>();
        if(jsonValue.has("added_user") ) {
            // player list
            JsonValue jsonArray = jsonValue.get("added_user");
            for (JsonValue jsonEntry : jsonArray) {
                UserEntryData newData = new UserEntryData();
                newData.parse(jsonEntry);
                // add to list
                data.add(newData);
            }
        }
        return data;
    }

    public static CharacterTabData parseCharacterTabData(JsonValue jsonValue){
        CharacterTabData data = new CharacterTabData();
        // Without "items", neither setEquipment nor setBooster is called, so both stay as
        // CharacterTabData set them.
        if(jsonValue.has("items") ) {
            // items list
            JsonValue jsonArray = jsonValue.get("items");
            Array<ItemData> items = new Array<>();
            Array<ItemData> booster = new Array<>();
            // Items that ItemData.createItem returns as Booster go to the booster list, all others
            // to equipment. A null result fails instanceof and lands in equipment.
            for (JsonValue jsonEntry : jsonArray) {
                ItemData newData = ItemData.createItem(jsonEntry);
                if(newData instanceof Booster){
                    booster.add(newData);
                }else {
                    // add to list
                    items.add(newData);
                }
            }
            data.setEquipment(items);
            data.setBooster(booster);
        }
        if(jsonValue.has("intelligence")) {
            data.setIntelligence(jsonValue.getInt("intelligence"));
        }

        if(jsonValue.has("dexterity")){
            data.setDexterity(jsonValue.getInt("dexterity"));
        }
        if(jsonValue.has("strength")){
            data.setStrength(jsonValue.getInt("strength"));
        }
        if(jsonValue.has("charisma")){
            data.setCharisma(jsonValue.getInt("charisma"));
        }
        if(jsonValue.has("currentSlot")){
            data.setCurrentSlot(jsonValue.getInt("currentSlot"));
        }
        if(jsonValue.has("unlockedSlots")){
            data.setUnlockedSlots(jsonValue.getInt("unlockedSlots"));
        }
        if(jsonValue.has("maxSlots")){
            data.setMaxSlots(jsonValue.getInt("maxSlots"));
        }
        if(jsonValue.has("slotsPremium")){
            // "slotsPremium" must be a JSON array whose elements convert to ints.
            data.setSlotPremium(jsonValue.get("slotsPremium").asIntArray());
        }
        return data;
    }

    /**
     * The item list is set only when "items" exists, and every element goes through
     * ItemData.createItem without filtering. Slot counts and prices are each optional.
     */
    public static LockerTabData parseLockerTabData(JsonValue jsonValue){
        LockerTabData data = new LockerTabData();
        if(jsonValue.has("items") ) {
            // items list
            JsonValue jsonArray = jsonValue.get("items");
            Array<ItemData> items = new Array<>();
            for (JsonValue jsonEntry : jsonArray) {
                ItemData newData = ItemData.createItem(jsonEntry);
                // add to list
                items.add(newData);
            }
            data.setItems(items);
        }

        if(jsonValue.has("premium_slot") ) {
            data.setPremiumSlot(jsonValue.getBoolean("premium_slot"));
        }
        if(jsonValue.has("max_slots")){
            data.setMaxSlots(jsonValue.getInt("max_slots"));
        }
        if(jsonValue.has("items_per_slot")){
            data.setItemsPerSlot(jsonValue.getInt("items_per_slot"));
        }
        if(jsonValue.has("slots")){
            data.setSlots(jsonValue.getInt("slots"));
        }
        if(jsonValue.has("slot_premium_price")){
            data.setSlotPremiumPrice(jsonValue.getInt("slot_premium_price"));
        }
        if(jsonValue.has("slot_credits_price")){
            data.setSlotCreditsPrice(jsonValue.getInt("slot_credits_price"));
        }
        return data;
    }

    /**
     * Returns true only when "success" is present and true, and then no dialog is built. Any other
     * response returns false, even when a decision dialog is opened, so the caller learns of a
     * later choice only through onYes running.
     */
    public static boolean parseItemEquipResponse(JsonValue jsonValue, Runnable onYes){
        if(jsonValue.has("success") && jsonValue.getBoolean("success")){
            return true;
        }
        // A non-empty "decision" text builds a DecisionDialog with onYes as the yes action and
        // null as the other. A text with no characters, or a missing key, builds nothing.
        if(jsonValue.has("decision")){
            String text = jsonValue.getString("decision");
            if(!text.equals(""))
                new DecisionDialog(text, onYes, null);
        }
        return false;
    }

    /**
     * A missing "success" key counts as failure, and only an explicit true returns true. The sold,
     * bought and slot-bought parsers below follow the same rule.
     */
    public static boolean parseItemUnequipResponse(JsonValue jsonValue){
        return jsonValue.has("success") && jsonValue.getBoolean("success");
    }

    public static boolean parseItemSoldResponse(JsonValue jsonValue) {
        return jsonValue.has("success") && jsonValue.getBoolean("success");
    }

    public static boolean parseItemBoughtResponse(JsonValue jsonValue) {
        return jsonValue.has("success") && jsonValue.getBoolean("success");
    }

    public static boolean parseSlotBoughtResponse(JsonValue jsonValue) {
        return jsonValue.has("success") && jsonValue.getBoolean("success");
    }

    /**
     * Items are handled as in the locker tab, and "free", "restTime" and "costs" are each
     * optional.
     */
    public static ShopTabData parseShopTabData(JsonValue jsonValue){
        ShopTabData data = new ShopTabData();
        if(jsonValue.has("items") ) {
            // items list
            JsonValue jsonArray = jsonValue.get("items");
            Array<ItemData> items = new Array<>();
            for (JsonValue jsonEntry : jsonArray) {
                ItemData newData = ItemData.createItem(jsonEntry);
                // add to list
                items.add(newData);
            }
            data.setItems(items);
        }
        if(jsonValue.has("free")) {
            data.setFree(jsonValue.getBoolean("free"));
        }
        if(jsonValue.has("restTime")){
            data.setRestTime(jsonValue.getInt("restTime"));
        }
        if(jsonValue.has("costs")){
            data.setCosts(jsonValue.getInt("costs"));
        }
        return data;
    }
}
