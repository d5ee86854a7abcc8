package de.bralevik.feuerwehrspiel.data;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;
import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.rankoptiondialog.RankOptionDialogData;
import de.bralevik.feuerwehrspiel.datacontainer.rightoverviewdialog.RightData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.BankData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.BankTabData;
import de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen.TeamBuildingData;
import de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen.TeamBuildingScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamcupchangescreen.TeamBoxData;
import de.bralevik.feuerwehrspiel.datacontainer.teamcupchangescreen.TeamCupChangeScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen.TeamFireEventScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.EditTeamProfileTabData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.MemberTabData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.OverviewTabData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.TeamPayHistoryEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.teammedalchangescreen.TeamMedalBoxData;
import de.bralevik.feuerwehrspiel.datacontainer.teammedalchangescreen.TeamMedalChangeScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamprofiledialog.TeamProfileData;
import de.bralevik.feuerwehrspiel.datacontainer.teamrequestsdialog.TeamRequestsData;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.LocationView;
import de.bralevik.feuerwehrspiel.util.StringHelper;

public class JsonParser {

	/**
	 * Each list is set only when its key is present, so an absent key leaves the container's
	 * default rather than an empty array. The team lists hold TeamData and the player lists hold
	 * UserData.
	 */
	public static TeamRequestsData parseTeamRequests(JsonValue json){
		TeamRequestsData r = new TeamRequestsData();
		
		if(json.has("selfToTeam")){
			JsonValue j = json.get("selfToTeam");
			Array<TeamData> selfToTeam = new Array<>();
			for(JsonValue st : j){
				TeamData t = new TeamData(st);
				selfToTeam.add(t);
			}
			r.setSelfToTeam(selfToTeam);
		}
		if(json.has("teamToSelf")){
			JsonValue j = json.get("teamToSelf");
			Array<TeamData> teamToSelf = new Array<>();
			for(JsonValue st : j){
				TeamData t = new TeamData(st);
				teamToSelf.add(t);
			}
			r.setTeamToSelf(teamToSelf);
		}
		if(json.has("teamToPlayer")){
			JsonValue j = json.get("teamToPlayer");
			Array<UserData> teamToMember = new Array<>();
			for(JsonValue st : j){
				UserData u = new UserData(st);
				teamToMember.add(u);
			}
			r.setTeamToPlayer(teamToMember);
		}
		if(json.has("playerToTeam")){
			JsonValue j = json.get("playerToTeam");
			Array<UserData> memberToTeam = new Array<>();
			for(JsonValue st : j){
				UserData u = new UserData(st);
				memberToTeam.add(u);
			}
			r.setPlayerToTeam(memberToTeam);
		}
		
		return r;
	}
	
	public static TeamProfileData parseTeamProfile(JsonValue json){
		TeamProfileData p = new TeamProfileData();
		
		if(json.has("profile")){
			JsonValue j = json.get("profile");
			// The team is built from the "profile" object itself. Its member list is nested inside
			// that same object, not beside it.
			p.setTeam(new TeamData(j));
			
			if(j.has("memberList")){
				JsonValue ml = j.get("memberList");
				Array<UserData> memberList = new Array<>();
				for(JsonValue l : ml){
					UserData u = new UserData(l);
					memberList.add(u);
				}
				p.setMemberList(memberList);
			}
		}
		
		return p;
	}
	
	/**
	 * Any key may be missing. The screen data is always returned, and absent fields keep their
	 * defaults.
	 */
	public static TeamCupChangeScreenData parseTeamCupChangeScreenData(JsonValue json){
		TeamCupChangeScreenData cc = new TeamCupChangeScreenData();
		
		if(json.has("shop")){
			JsonValue sh = json.get("shop");
			if(sh.has("description")){
				cc.setDescription(sh.getString("description"));
			}
			if(sh.has("cups")){
				cc.setCups(sh.getString("cups"));
			}
		}
		
		if(json.has("boxes")){
			JsonValue bs = json.get("boxes");
			Array<TeamBoxData> tbs = new Array<>();
			for(JsonValue b : bs){
				TeamBoxData box = new TeamBoxData();
				if(b.has("type")){
					box.setType(b.getInt("type"));
				}
				if(b.has("title")){
					box.setTitle(b.getString("title"));
				}
				if(b.has("description")){
					box.setDescription(b.getString("description"));
				}
				if(b.has("icon")){
					String icon = b.getString("icon");
					// Icon names pass through cutOfFileType before they are stored.
					icon = StringHelper.cutOfFileType(icon);
					box.setIcon(icon);
				}
				if(b.has("token")){
					box.setToken(b.getInt("token"));
				}
				if(b.has("vehicle_icon")){
					String vehicleIcon = b.getString("vehicle_icon");
					vehicleIcon = StringHelper.cutOfFileType(vehicleIcon);
					box.setVehicle_icon(vehicleIcon);
				}
				if(b.has("duration")){
					box.setDuration(b.getInt("duration"));
				}
				// "end" is read as a long, while the other time values here are ints.
				if(b.has("end")){
					box.setEnd(b.getLong("end"));
				}
				if(b.has("countdown")){
					box.setCountdown(b.getInt("countdown"));
				}
				if(b.has("premium")){
					box.setPremium(b.getInt("premium"));
				}
				if(b.has("premium_faktor")){
					box.setPremiumFaktor(b.getInt("premium_faktor"));
				}
				if(b.has("premium_minutes")){
					box.setPremiumMinutes(b.getInt("premium_minutes"));
				}
				tbs.add(box);
			}
			cc.setBoxes(tbs);
		}
		
		
		return cc;
	}
	
	public static TeamMedalChangeScreenData parseTeamMedalChangeScreenData(JsonValue json){
		TeamMedalChangeScreenData tm = new TeamMedalChangeScreenData();
		
		if(json.has("shop")){
			JsonValue sh = json.get("shop");
			if(sh.has("description")){
				tm.setDescription(sh.getString("description"));
			}
			if(sh.has("medals")){
				tm.setMedals(sh.getString("medals"));
			}
			if(sh.has("allowedToChange")){
				tm.setAllowedToChange(sh.getBoolean("allowedToChange"));
			}
		}
		
		if(json.has("boxes")){
			JsonValue bs = json.get("boxes");
			Array<TeamMedalBoxData> tbs = new Array<>();
			for(JsonValue b : bs){
				TeamMedalBoxData box = new TeamMedalBoxData();
				// The box id is taken from "id_mobile", not from an "id" key.
				if(b.has("id_mobile")){
					box.setId(b.getInt("id_mobile"));
				}
				if(b.has("title")){
					box.setTitle(b.getString("title"));
				}
				if(b.has("description")){
					box.setDescription(b.getString("description"));
				}
				if(b.has("icon")){
					String icon = b.getString("icon");
					icon = StringHelper.cutOfFileType(icon);
					box.setIcon(icon);
				}
				if(b.has("token")){
					box.setToken(b.getInt("token"));
				}
				if(b.has("vehicle_icon")){
					String vehicleIcon = b.getString("vehicle_icon");
					vehicleIcon = StringHelper.cutOfFileType(vehicleIcon);
					box.setVehicle_icon(vehicleIcon);
				}
				if(b.has("premium_faktor")){
					box.setPremiumFaktor(b.getInt("premium_faktor"));
				}
				if(b.has("premium_minutes")){
					box.setPremiumMinutes(b.getInt("premium_minutes"));
				}
				if(b.has("description_items")){
					JsonValue di = b.get("description_items");
					Array<ItemData> items = new Array<>();
					for(JsonValue i : di){
						// Items are built through ItemData.createItem, one per "description_items"
						// entry, keeping their JSON order.
						ItemData it = ItemData.createItem(i);
						items.add(it);
					}
					box.setItems(items);
				}
				tbs.add(box);
			}
			tm.setBoxes(tbs);
		}
		
		
		return tm;
	}
	
	/**
	 * Buildings keep the order of the "teambuilding" array. An absent key leaves the building list
	 * unset.
	 */
	public static TeamBuildingScreenData parseTeamBuildingScreen(JsonValue json){
		TeamBuildingScreenData data = new TeamBuildingScreenData();
		
		if(json.has("teambuilding")){
			JsonValue jb = json.get("teambuilding");
			Array<TeamBuildingData> tb = new Array<>();
			
			for(JsonValue b : jb){
				TeamBuildingData t = new TeamBuildingData();
				if(b.has("id")){
					t.setId(b.getString("id"));
				}
				if(b.has("title")){
					t.setTitle(b.getString("title"));
				}
				if(b.has("header")){
					String header = b.getString("header");
					header = StringHelper.cutOfFileType(header);
					t.setHeader(header);
				}
				if(b.has("description")){
					t.setDescription(b.getString("description"));
				}
				if(b.has("nextHQStage")){
					t.setNextHQStage(b.getString("nextHQStage"));
				}
				if(b.has("nextMedals")){
					t.setNextMedals(b.getString("nextMedals"));
				}
				if(b.has("max")){
					t.setMax(b.getBoolean("max"));
				}
				tb.add(t);
			}		
			
			data.setBuildings(tb);
		}
		
		
		
		return data;
	}
	
	public static OverviewTabData parseHeadquarterOverviewData(JsonValue json){
		OverviewTabData data = new OverviewTabData();
		
		if(json.has("overview")){
			JsonValue jo = json.get("overview");
			if(jo.has("max_premium")){
				data.setMaxPremium(jo.getInt("max_premium"));
			}
			
			// The team is built from the same "overview" object that holds max_premium, so both
			// come from one level of the JSON.
			data.setTeam(new TeamData(jo));
		}
		return data;
	}
	
	public static MemberTabData parseHeadquarterMemberData(JsonValue json){
		MemberTabData data = new MemberTabData();
		
		if(json.has("member")){
			JsonValue member = json.get("member");
			if(member.has("rightToSendRoundMail")){
				data.setRightToSendRoundMail(member.getBoolean("rightToSendRoundMail"));
			}
			if(member.has("rightToSeeRequests")){
				data.setRightToSeeRequests(member.getBoolean("rightToSeeRequests"));
			}
			
			// This "member" key sits inside the outer "member" object and is read as a string, not
			// as the member list. The list comes from "list".
			if(member.has("member")){
				data.setMember(member.getString("member"));
			}
			if(member.has("requests")){
				data.setRequests(member.getString("requests"));
			}
			if(member.has("thereAreRequests")){
				data.setThereAreRequests(member.getBoolean("thereAreRequests"));
			}
			
			if(member.has("list")){
				JsonValue list = member.get("list");
				Array<TeamMemberData> memberList = new Array<>();
				for(JsonValue l : list){
					TeamMemberData m = new TeamMemberData(l);
					memberList.add(m);
				}
				data.setMemberList(memberList);
			}
		}
		

		return data;
	}
	
	public static RankOptionDialogData parseRankOptionsData(JsonValue json){
		RankOptionDialogData data = new RankOptionDialogData();

		if(json.has("ranks")){
			JsonValue r = json.get("ranks");
			
			if(r.has("title")){
				data.setTitle(r.getString("title"));
			}
			
			if(r.has("possibilities")){
				JsonValue p = r.get("possibilities");
				
				Array<Pair> poss = new Array<>();
				for(JsonValue po : p){
					// Entries missing either "id" or "name" are dropped, so the possibility list
					// can be shorter than the JSON array.
					if(po.has("id") && po.has("name")){
						Pair pair = new Pair(po.getString("id"), po.getString("name"));
						poss.add(pair);
					}
				}
				
				data.setPoissibilites(poss);
			}
		}
		
		return data;
	}

	/**
	 * Returns an empty array, never null, when the response has no "ranks" key.
	 */
	public static Array<RightData> parseRightOverviewData(JsonValue json){
		Array<RightData> data = new Array<>();
		
		if(json.has("ranks")){
			JsonValue ranks = json.get("ranks");
			for(JsonValue r : ranks){
				RightData rd = new RightData();
				if(r.has("name")){
					rd.setName(r.getString("name"));
				}
				if(r.has("icon")){
					// Unlike the box and header icons, this icon is stored as received, without
					// cutOfFileType.
					rd.setIcon(r.getString("icon"));
				}
				if(r.has("additional")){
					rd.setAdditional(r.getBoolean("additional"));
				}
				if(r.has("rights")){
					JsonValue rights = r.get("rights");
					Array<String> rightArr = new Array<>();
					// Each right must be a plain JSON value that asString can read. Objects inside
					// "rights" are not expanded.
					for(JsonValue right : rights){
						rightArr.add(right.asString());
					}
					rd.setRights(rightArr);
				}
				
				data.add(rd);
			}
			
		}
		
		return data;
	}
	
	/**
	 * Returns an empty array, never null, when there is no "history" key. Premium and date are
	 * kept as strings.
	 */
	public static Array<TeamPayHistoryEntryData> parsePayHistoryData(JsonValue json){
		Array<TeamPayHistoryEntryData> data = new Array<>();
		
		if(json.has("history")){
			JsonValue history = json.get("history");
			for(JsonValue h : history){
				TeamPayHistoryEntryData e = new TeamPayHistoryEntryData();
				
				if(h.has("member")){
					JsonValue member = h.get("member");
					e.setMember(new TeamMemberData(member));
				}
				if(h.has("premium")){
					e.setPremium(h.getString("premium"));
				}
				if(h.has("date")){
					e.setDate(h.getString("date"));
				}
				
				data.add(e);
			}
		}
		
		return data;
	}
	
	public static EditTeamProfileTabData parseTeamProfileEditData(JsonValue json){
		EditTeamProfileTabData data = new EditTeamProfileTabData();
		
		if(json.has("edit")){
			JsonValue edit = json.get("edit");
			if(edit.has("allowedToEdit")){
				data.setAllowedToEdit(edit.getBoolean("allowedToEdit"));
			}
			if(edit.has("logo")){
				data.setLogo(edit.getString("logo"));
			}
			if(edit.has("promotion")){
				data.setPromotion(edit.getBoolean("promotion"));
			}
		}
		
		return data;
	}

	/**
	 * Returns an empty string, never null, when the response has no "help" key.
	 */
	public static String checkHelp(JsonValue json, boolean setOnTopPanel){
		String result = "";
		if(json.has("help")){
			result = json.getString("help");
		}
		
		// The top panel is updated even when the response has no "help" key, so such a response
		// replaces earlier help text with an empty string.
		if(setOnTopPanel){
			LocationView.setHelpText(result);
		}
		
		return result;
	}
	
	/**
	 * All parsing for this screen happens in the TeamFireEventScreenData constructor, which
	 * receives the whole response.
	 */
	public static TeamFireEventScreenData parseTeamFireEvent(JsonValue json){
		TeamFireEventScreenData data = new TeamFireEventScreenData(json);
		
		return data;
	}

	/**
	 * Tolerates a null response. A missing, null or empty "infoMessage" creates no MessageDialog.
	 */
	public static void chechForInfo(JsonValue json){
		if(json == null) return;

		if(!json.has("infoMessage")) return;

		String msg = json.getString("infoMessage");

		if(msg == null || msg.isEmpty()) return;

		new MessageDialog(msg);
	}

	public static BankTabData parseBankData(JsonValue json) {
		BankTabData bankTabData = new BankTabData();

		JsonValue bankUserValue = json.get("bankUser");
		// Every key in this method is required: unlike the other parsers there are no has()
		// checks, so a missing "bankUser" or "banks" object, or a missing field in one, throws
		// instead of leaving a default. Credits are read as a long; the other bank values are read
		// as ints.
		bankTabData.getBankUserData().setBank_id(bankUserValue.getInt("bank_id"));
		bankTabData.getBankUserData().setCountdown(bankUserValue.getInt("countdown"));
		bankTabData.getBankUserData().setStarttime(bankUserValue.getInt("starttime"));
		bankTabData.getBankUserData().setEndtime(bankUserValue.getInt("endtime"));
		bankTabData.getBankUserData().setCredits(bankUserValue.getLong("credits"));

		JsonValue banksArray = json.get("banks");
		for(JsonValue bank : banksArray){
			BankData newBankData = new BankData();

			newBankData.setId(bank.getInt("id"));
			newBankData.setDuration(bank.getInt("duration"));
			newBankData.setName(bank.getString("name"));
			newBankData.setImage(bank.getString("image"));
			newBankData.setPremiumPrice(bank.getInt("premiumPrice"));
			newBankData.setPercent(bank.getInt("percent"));

			// Banks are appended to the container's existing list in JSON order, so parsing into a
			// fresh BankTabData is what keeps entries from doubling.
			bankTabData.getBankData().add(newBankData);
		}

		return bankTabData;
	}
}
