/*
 * Wraps three libGDX Preferences stores, each write followed by a flush. Login data holds the push
 * token, the texture-atlas mode and accounts under "ac_" keys. Transaction history is keyed by
 * purchase time in seconds and stores encrypted JSON. Chat holds ignore and report lists as
 * comma-joined strings, cached in memory after the first read. startRoutine migrates numbered
 * legacy entries and version-0 account JSON, deletes invisible accounts and drops transactions
 * older than a TimeHelper span. A token set in the static newFirebaseToken before an instance
 * exists is written on the next construction or getFirebaseToken call.
 */
package de.bralevik.feuerwehrspiel.data.datahandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.datacontainer.InAppTransaction;
import de.bralevik.feuerwehrspiel.enums.TextureAtlasMode;
import de.bralevik.feuerwehrspiel.helper.TimeHelper;
import de.bralevik.feuerwehrspiel.payment.PaymentHandler;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class PrefHandler {
	private static PrefHandler instance;

	private Preferences loginPrefs, transactions, chat;
	/**
	 * Static so a token can be set without an instance; checkForNewToken writes a non-empty value
	 * to prefs and resets it to null so it is written once.
	 */
	public static String newFirebaseToken;

	/**
	 * Both stay null until their getter first runs; after that, reads come from memory and are not
	 * read from prefs again.
	 */
	private ArrayList<String> cachedChatIgnore;
	private ArrayList<String> cachedChatReport;
	
	public PrefHandler(){
		// Assigned before checkForNewToken, which writes through instance.
		instance = this;
		this.loginPrefs = Gdx.app.getPreferences("loginData");
		this.transactions = Gdx.app.getPreferences("transHis");
		this.chat = Gdx.app.getPreferences("chat");
		
		checkForNewToken();
	}

	private static void checkForNewToken(){
		if(newFirebaseToken != null && !newFirebaseToken.isEmpty()){
			instance.setFirebaseToken(newFirebaseToken);
			newFirebaseToken = null;
		}
	}

	public static PrefHandler getInstance() {
		// Also rebuilds when the current instance has no login preferences.
		if(instance == null || !instance.prefsAccessible()) new PrefHandler();
		return instance;
	}

	public String getFirebaseToken() {
		checkForNewToken();
		return loginPrefs.getString("firebase");
	}

	public void setFirebaseToken(String token){
		loginPrefs.putString("firebase", token);
		loginPrefs.flush();
	}

	public boolean loadTextureMode(){
		// Sets Constants even when the key is absent, falling back to 0 (MODE_2048); the return
		// value only says whether a mode was stored.
		Constants.textureAtlasMode = intToTextureMode(loginPrefs.getInteger("texturemode", 0));
		return loginPrefs.contains("texturemode");
	}
	
	public void saveTextureMode(){
		loginPrefs.putInteger("texturemode", textureModeToInt());
		loginPrefs.flush();
	}

	private int textureModeToInt(){
		// Must mirror intToTextureMode: 0, 1 and 2 map both ways, and unknown values fall back to
		// MODE_2048.
		switch(Constants.textureAtlasMode){
			case MODE_2048:
			default:
				return 0;
			case MODE_4096:
				return 1;
			case MODE_8192:
				return 2;
		}
	}
	
	private TextureAtlasMode intToTextureMode(int value){
		switch(value){
			case 1:
				return TextureAtlasMode.MODE_4096;
			case 2:
				return TextureAtlasMode.MODE_8192;
			case 0:
			default:
				return TextureAtlasMode.MODE_2048;
		}
	}

	public boolean hasMatchingAccountData(AccountLoginData compare){
		return loginPrefs.contains(compare.getPrefKey());
	}

	public void saveAccountData(AccountLoginData data){
		// The key comes from the data, so saving under an existing key overwrites that entry.
		loginPrefs.putString(data.getPrefKey(), data.getEncryptedJson());
		loginPrefs.flush();
	}

	public void saveAllAccountData(Array<AccountLoginData> datas){
		// Writes every entry, then flushes once.
		for(AccountLoginData data:datas) loginPrefs.putString(data.getPrefKey(), data.getEncryptedJson());
		loginPrefs.flush();
	}

	public void deleteAccountData(AccountLoginData data){
		loginPrefs.remove(data.getPrefKey());
		loginPrefs.flush();
	}

	public Array<AccountLoginData> getSavedLoginData(){
		Array<AccountLoginData> accountLoginDatas = new Array<>();
		for(Map.Entry<String, ?> entry: loginPrefs.get().entrySet()){
			// Only "ac_" keys are accounts; other keys in this store, such as firebase and
			// texturemode, are skipped.
			if(entry.getKey().startsWith("ac_")) accountLoginDatas.add(AccountLoginData.parseSaved((String) entry.getValue()));
		}
		return accountLoginDatas;
	}
	
	public Array<AccountLoginData> getVisibleLoginData(){
		Array<AccountLoginData> accountLoginDatas = new Array<>();
		for(Map.Entry<String, ?> entry: loginPrefs.get().entrySet()){
			if(entry.getKey().startsWith("ac_")){
				AccountLoginData data = AccountLoginData.parseSaved((String) entry.getValue());
				if(data.isVisible()) accountLoginDatas.add(data);
			}
		}
		return accountLoginDatas;
	}

	@SuppressWarnings("deprecation")
	private void checkForOldLoginData(){
		// Legacy accounts sat under keys "1" to "10"; each is converted, saved under its new key,
		// and the old key is removed.
		for(int i = 1; i <= 10; i++){
			if(loginPrefs.contains(i+"")){
				saveAccountData(AccountLoginData.parseOldSaved(loginPrefs.getString(i+"")));
				loginPrefs.remove(i+"");
				loginPrefs.flush();
			}
		}
	}

	public void startRoutine(){
		// Legacy migration runs first, so converted entries are already stored when the version
		// check and visibility pruning pass over the store.
		checkForOldLoginData();
		checkVersions();
		checkForInvisibleLoginData();
		checkForOlderTransactions();
	}

	private void checkForOlderTransactions(){
		for(Map.Entry<String, ?> entry: transactions.get().entrySet()){
			// Keys are parsed as epoch seconds and compared to server time minus the TimeHelper
			// span; a non-numeric key makes Long.valueOf throw.
			if(Long.valueOf(entry.getKey()) < DeltaDistributor.getServerTime() - TimeHelper.toSeconds(0,0,0,0, 1)){
				transactions.remove(entry.getKey());
				transactions.flush();
			}
		}
	}

	private void checkForInvisibleLoginData(){
		for(Map.Entry<String, ?> entry: loginPrefs.get().entrySet()){
			if(entry.getKey().startsWith("ac_")){
				AccountLoginData data = AccountLoginData.parseSaved((String) entry.getValue());
				if(!data.isVisible())deleteAccountData(data);
			}
		}
	}

	private void checkVersions(){
		for(Map.Entry<String, ?> entry: loginPrefs.get().entrySet()){
			if(entry.getKey().startsWith("ac_")){
				JsonReader reader = new JsonReader();
				// A missing "version" counts as 0; only version 0 is rewritten through
				// parseSavedV0, and other versions are left as they are.
				int version = reader.parse((String)entry.getValue()).getInt("version", 0);
				switch(version){
					case 0:
						updateFromV0toV1(reader.parse((String)entry.getValue()));
				}
			}
		}
	}

	private void updateFromV0toV1(JsonValue data){ saveAccountData(AccountLoginData.parseSavedV0(data)); }

	public boolean hasSavedLoginData(){
		// Migrates legacy entries before counting, so an account stored only in the old format is
		// still found.
		checkForOldLoginData();
		return getVisibleLoginData().size > 0;
	}

	public AccountLoginData getLoginDataForUser(String usernameServer){
		// Expects the full preference key, not a bare username; returns null when no entry exists.
		if(loginPrefs.contains(usernameServer)) return AccountLoginData.parseSaved(loginPrefs.getString(usernameServer));
		return null;
	}
    
	public void favoriteThis(AccountLoginData data){
		Array<AccountLoginData> datas = getSavedLoginData();
		for(AccountLoginData d:datas)
			d.setFavorite(d.getPrefKey().equals(data.getPrefKey()));
		saveAllAccountData(datas);
	}

	public void unFavoriteThis(AccountLoginData data){
		data.setFavorite(false);
		saveAccountData(data);
	}

	public void nameChanged(String username){
		AccountLoginData data = getLoginDataForUser(OverlayDataHandler.getInstance().getAccountDataPrefKey());
		// The old entry is removed under its current key. The key is then read again after the
		// rename and handed to OverlayDataHandler, so the stored entry and the current-account key
		// match. The current account must have a saved entry.
		deleteAccountData(data);
		data.setUserName(username);
		OverlayDataHandler.getInstance().setAccountDataPrefKey(data.getPrefKey());
		saveAccountData(data);
	}

	public void passwordChanged(String password){
		AccountLoginData data = getLoginDataForUser(OverlayDataHandler.getInstance().getAccountDataPrefKey());
		data.setPassword(password);
		saveAccountData(data);
	}
	
	public boolean isAccountLinked(){
		return getLoginDataForUser(OverlayDataHandler.getInstance().getAccountDataPrefKey()) != null && getLoginDataForUser(OverlayDataHandler.getInstance().getAccountDataPrefKey()).isLinked();
	}

	private boolean prefsAccessible(){
		return loginPrefs != null;
	}

	public void saveTransactionToHistory(Transaction transaction){ saveTransactionToHistory(transaction, PaymentHandler.PaymentState.UNCHECKED); }

	public void saveTransactionToHistory(Transaction transaction, PaymentHandler.PaymentState paymentState){
		// Keyed by purchase time in whole seconds, so two purchases in the same second share one
		// key, and the later one replaces the earlier.
		transactions.putString(String.valueOf(transaction.getPurchaseTime().getTime() / 1000L), StringHelper.encrypt(new InAppTransaction(transaction, paymentState).asJson()));
		transactions.flush();
	}

	public Array<InAppTransaction> getAllFromTransactionHistory(){
		Array<InAppTransaction> historyTransactions = new Array<>();
		Map<String, ?> mapped = transactions.get();
		JsonReader reader = new JsonReader();
		for(Map.Entry<String, ?> entry: mapped.entrySet()){
			JsonValue value = reader.parse(StringHelper.decrypt((String)entry.getValue()));
			historyTransactions.add(new InAppTransaction(value));
		}
		// Newest first: the comparator returns second minus first. For times 100 and 200, it
		// returns 100, so the entry with time 200 sorts ahead.
		historyTransactions.sort((first, second) -> {
			long firstTime = first.getTransaction().getPurchaseTime().getTime() / 1000L;
			long secondTime = second.getTransaction().getPurchaseTime().getTime() / 1000L;
			return (int) (secondTime - firstTime);
		});
		return historyTransactions;
	}
	
	public ArrayList<String> getChatIgnore() {
		if (cachedChatIgnore != null) {
			return cachedChatIgnore;
		}
		
		cachedChatIgnore = new ArrayList<>();
		
		String res = this.chat.getString("ignore", "");
		// An empty stored value gives an empty list; split drops the trailing empty piece left by
		// the final comma, so "a,b," becomes [a, b].
		if (res.length() != 0) {
			cachedChatIgnore = new ArrayList<>(Arrays.asList(res.split(",")));
		}
		
		return cachedChatIgnore;
	}
	
	public Boolean addChatIgnore(String user) {
		ArrayList<String> ignored = getChatIgnore();
		// Returns false for a duplicate without writing; otherwise it appends and rewrites the
		// whole list, with a comma after each name.
		if (ignored.contains(user)) {
			return false;
		}
		ignored.add(user);
		
		StringBuilder sb = new StringBuilder();
		for (String s: ignored) {
			sb.append(s);
			sb.append(",");
		}
		String res = sb.toString();
		
		this.chat.putString("ignore", res);
		this.chat.flush();
		
		cachedChatIgnore = ignored;
		
		return true;
	}
	
	
	public ArrayList<String> getChatReported() {
		if (cachedChatReport != null) {
			return cachedChatReport;
		}

		cachedChatReport = new ArrayList<>();

		String res = this.chat.getString("report", "");
		if (res.length() != 0) {
			cachedChatReport = new ArrayList<>(Arrays.asList(res.split(",")));
		}

		return cachedChatReport;
	}

	public Boolean addChatReported(String user) {
		ArrayList<String> reported = getChatReported();
		// Same behaviour as addChatIgnore, applied to the report list under the "report" key.
		if (reported.contains(user)) {
			return false;
		}
		reported.add(user);

		StringBuilder sb = new StringBuilder();
		for (String s: reported) {
			sb.append(s);
			sb.append(",");
		}
		String res = sb.toString();

		this.chat.putString("report", res);
		this.chat.flush();

		cachedChatReport = reported;

		return true;
	}
}
