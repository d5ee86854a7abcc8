/*
 * Holds one game account's stored login details and converts them to and from JSON for saving. The
 * three static parsers read different saved layouts. parseOldSaved reads a plain JSON string
 * without server name, favorite or visible keys. parseSavedV0 reads an already parsed plain
 * object. parseSaved unwraps an envelope whose "data" field StringHelper decrypts before the same
 * keys are read. getEncryptedJson writes that envelope by encrypting the output of getJson and
 * tagging it with the current version, and the server address is always derived from the server
 * name through NetworkConstants.
 */
package de.bralevik.feuerwehrspiel.datacontainer;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.util.CustomJsonWriter;
import de.bralevik.feuerwehrspiel.util.StringHelper;

public class AccountLoginData {

    /**
     * Written as "version" by getEncryptedJson; none of the parsers here read it back.
     */
    private final static int currentAccountDataVersion = 1;

    private String avatarString;
    private String dgLong;
    private String userName;
    private String mail;
    private String password;
    /**
     * Empty means not yet resolved: setServername fills it at once, otherwise getServer fills it
     * lazily from servername.
     */
    private String server = "";
    /**
     * Defaults to the S1 entry, so a record parsed without a ServerName key, such as every
     * parseOldSaved result, still resolves to an address.
     */
    private String servername = NetworkConstants.ServerUrl.S1.getName();
    /**
     * Set to true by setFacebookToken; it decides whether getJson writes the token or the mail and
     * password.
     */
    private boolean facebook;
    private String facebookToken;
    /**
     * All three parsers set this to true when the linked key is absent, so false applies only to
     * objects built directly.
     */
    private boolean linked = false;
    private boolean favorite = false;
    private boolean register = false;
    private boolean visible = true;

	/**
	 * Absent keys leave fields null. Server name, favorite and visible keep their field defaults:
	 * S1, false and true.
	 */
	public static AccountLoginData parseOldSaved(String data){
		JsonValue root = new JsonReader().parse(data);

		AccountLoginData accountData = new AccountLoginData();

		if(root.has("Mail")) accountData.setMail(root.getString("Mail"));
		if(root.has("Passwort")) accountData.setPassword(root.getString("Passwort"));
		if(root.has("username")) accountData.setUserName(root.getString("username"));
		if(root.has("avatar")) accountData.setAvatarString(root.getString("avatar"));
		if(root.has("dg")) accountData.setDgLong(root.getString("dg"));
		// Reading a token also switches the account to Facebook login, because setFacebookToken
		// sets the flag.
		if(root.has("facebook_token")) accountData.setFacebookToken(root.getString("facebook_token"));

		//missing linked attribute defaults to linked
		if(root.has("linked")) accountData.setLinked(root.getBoolean("linked"));
		else accountData.setLinked(true);

		return  accountData;
	}

	/**
	 * Reads the same keys as parseSaved but takes the plain root object directly, with no
	 * decryption step.
	 */
	public static AccountLoginData parseSavedV0(JsonValue root) {
		AccountLoginData accountData = new AccountLoginData();

		if (root.has("Mail")) accountData.setMail(root.getString("Mail"));
		if (root.has("Passwort")) accountData.setPassword(root.getString("Passwort"));
		// Setting the name also resolves and stores the server address immediately.
		if(root.has("ServerName")) accountData.setServername(root.getString("ServerName"));
		if (root.has("username")) accountData.setUserName(root.getString("username"));
		if (root.has("avatar")) accountData.setAvatarString(root.getString("avatar"));
		if (root.has("dg")) accountData.setDgLong(root.getString("dg"));
		if (root.has("facebook_token")) accountData.setFacebookToken(root.getString("facebook_token"));
		if(root.has("favorite")) accountData.setFavorite(root.getBoolean("favorite"));
		//missing linked attribute defaults to linked
		if(root.has("linked")) accountData.setLinked(root.getBoolean("linked"));
		else accountData.setLinked(true);
		if(root.has("visible")) accountData.setVisible(root.getBoolean("visible"));

		return accountData;
	}

	/**
	 * Expects the outer object written by getEncryptedJson. JsonValue.getString throws if the
	 * "data" key is missing, and the decrypted text is parsed a second time.
	 */
	public static AccountLoginData parseSaved(String data) {
		JsonReader jsonReader = new JsonReader();
		JsonValue root = jsonReader.parse(data);

		String decrypted = StringHelper.decrypt(root.getString("data"));
		// root now refers to the decrypted inner object, and every read below uses it instead of
		// the envelope.
		root = jsonReader.parse(decrypted);

		AccountLoginData accountData = new AccountLoginData();

		if (root.has("Mail")) accountData.setMail(root.getString("Mail"));
		if (root.has("Passwort")) accountData.setPassword(root.getString("Passwort"));
		if(root.has("ServerName")) accountData.setServername(root.getString("ServerName"));
		if (root.has("username")) accountData.setUserName(root.getString("username"));
		if (root.has("avatar")) accountData.setAvatarString(root.getString("avatar"));
		if (root.has("dg")) accountData.setDgLong(root.getString("dg"));
		if (root.has("facebook_token")) accountData.setFacebookToken(root.getString("facebook_token"));
		if(root.has("favorite")) accountData.setFavorite(root.getBoolean("favorite"));
		//missing linked attribute defaults to linked
		if(root.has("linked")) accountData.setLinked(root.getBoolean("linked"));
		else accountData.setLinked(true);
		if(root.has("visible")) accountData.setVisible(root.getBoolean("visible"));

		return  accountData;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
		// Keeps server in step with the name, so getServer never returns an address from an
		// earlier name.
		setServer(NetworkConstants.ServerUrl.getServerAddress(servername));
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getServer() {
		// Lazy resolution for objects whose name was never passed through setServername, for
		// example those still using the default S1 name.
		if(server.isEmpty()) setServer(NetworkConstants.ServerUrl.getServerAddress(servername));
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatarString() {
		return avatarString;
	}

	public void setAvatarString(String avatarString) {
		this.avatarString = avatarString;
	}

	public String getDgLong() {
		return dgLong;
	}

	public void setDgLong(String dgLong) {
		this.dgLong = dgLong;
	}

	public boolean isFacebook() {
		return facebook;
	}

	public void setFacebook(boolean facebook) {
		this.facebook = facebook;
	}

	public String getFacebookToken() {
		return facebookToken;
	}

	public void setFacebookToken(String facebookToken) {
		this.facebookToken = facebookToken;
		// Any token, even null, switches to Facebook login, and getJson then leaves out mail and
		// password.
		this.facebook = true;
	}

	/**
	 * Builds a json string of this object
	 * @return json string
	 */
	public String getJson(){
		try{
			CustomJsonWriter json = CustomJsonWriter.newObject();
			// The facebook flag itself is not written. Re-parsing restores it, because a present
			// facebook_token makes setFacebookToken set it again.
			if(isFacebook()){
				json.set("facebook_token",getFacebookToken());
			}else{
				json.set("Mail",getMail());
				json.set("Passwort",getPassword());
			}
			// Only the name is stored; the parsers recompute the address from it.
			json.set("ServerName", getServername());
			json.set("username",getUserName());
			json.set("avatar",getAvatarString());
			json.set("dg",getDgLong());
			json.set("favorite", isFavorite());
			json.set("linked", isLinked());
			json.set("visible", isVisible());

			return json.getJsonString();
		} catch (Exception e) {
			// Wraps any writer failure in an unchecked exception, so callers need not handle
			// checked exceptions.
			throw new RuntimeException("JsonHandler buildGameDataJson failed!",e);
		}
	}

	/**
	 * Builds a json string of this object including version and encrypted data
	 * @return json string
	 */
	public String getEncryptedJson(){
		try{
			CustomJsonWriter json = CustomJsonWriter.newObject();
			// The whole plain JSON becomes one encrypted string under "data"; parseSaved decrypts
			// it and parses it again.
			json.set("data", StringHelper.encrypt(getJson()));
			json.set("version", currentAccountDataVersion);
			return json.getJsonString();
		} catch (Exception e) {
			throw new RuntimeException("JsonHandler buildGameDataJson failed!",e);
		}
	}

	public boolean isLinked() {
		return linked;
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	/**
	 * Joins user name and server name, for example user "player1" on server name "srv" gives
	 * "ac_player1_srv". A null user name appears as "null", and two accounts with the same pair
	 * share one key.
	 */
	public String getPrefKey(){
		return "ac_" + getUserName() + "_" + getServername();
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isRegister() {
		return register;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
