/*
 * Mutable holder for a user's profile, session id, chosen car and media unit, effect texts,
 * picture name and feedback text. Operaton fills and reads it through both DataStruct.user and
 * DataStruct.userSeffTemp, so some fields serve a second role there. No method checks or converts
 * a value.
 */
package leon.android.net.bean;

/**
 * The signed-in user's profile, session and the sound effect being saved or shared. Every field
 * starts as "" and clean() puts them all back.
 */
public class UserInfo {

	/**
	 * In userSeffTemp this field holds the shared effect's id, which ModifyFileSEFF sends as vid.
	 */
	private String userId = "";
	private String userLandingName = "";
	private String userName = "";
	/**
	 * For a shared effect loaded by getRequest, this holds the answer's avatar text.
	 */
	private String avatar = "";
	private String email = "";
	private String phone = "";
	private String sex = "";
	private String status = "";
	private String addTime = "";
	private String lastTime = "";
	/**
	 * ModifyFileSEFF and UploadSEFF take an empty session id to mean no one is logged in and stop
	 * before any request; Logout and Feedback send it regardless.
	 */
	private String sessionId = "";
	private String sign = "";
	/**
	 * carBrand, carType and macType each have a _Cid partner. UploadSEFF sends only the _Cid
	 * values, as brand, carType and macModel, while login fills only carType and macType.
	 */
	private String carBrand = "";
	private String carBrand_Cid = "";
	private String carType = "";
	private String carType_Cid = "";
	private String macType = "";
	private String macType_Cid = "";
	/**
	 * seffdata_type, seff_name and seff_detials are sent by UploadSEFF as type, effName and
	 * details.
	 */
	private String seffdata_type = "";
	private String seff_name = "";
	private String seff_detials = "";
	private String fileName = "";
	/**
	 * Read by Operaton.Feedback and posted as content.
	 */
	private String feedback = "";

	/**
	 * Puts every field back to "", so a later Get_sessionId().isEmpty() check treats the user as
	 * not logged in.
	 */
	public void clean() {
		userId = "";
		userLandingName = "";
		userName = "";
		avatar = "";
		email = "";
		phone = "";
		sex = "";
		status = "";
		addTime = "";
		lastTime = "";
		sessionId = "";
		sign = "";
		carBrand = "";
		carBrand_Cid = "";
		carType = "";
		carType_Cid = "";
		macType = "";
		macType_Cid = "";
		seffdata_type = "";
		seff_name = "";
		seff_detials = "";
		fileName = "";
		feedback = "";
	}

	public String Get_userId() {
		return userId;
	}

	/**
	 * Setters store the value as is, with no trimming or null check.
	 */
	public void Set_userId(String userId) {
		this.userId = userId;
	}

	/**
	 * login falls back to the typed name here when the answer has no userLandingName.
	 */
	public String Get_userLandingName() {
		return userLandingName;
	}

	public void Set_userLandingName(String userLandingName) {
		this.userLandingName = userLandingName;
	}

	public String Get_userName() {
		return userName;
	}

	public void Set_userName(String userName) {
		this.userName = userName;
	}

	public String Get_avatar() {
		return avatar;
	}

	public void Set_avatar(String avatar) {
		this.avatar = avatar;
	}

	public String Get_email() {
		return email;
	}

	public void Set_email(String email) {
		this.email = email;
	}

	public String Get_phone() {
		return phone;
	}

	public void Set_phone(String phone) {
		this.phone = phone;
	}

	public String Get_sex() {
		return sex;
	}

	public void Set_sex(String sex) {
		this.sex = sex;
	}

	public String Get_status() {
		return status;
	}

	public void Set_status(String status) {
		this.status = status;
	}

	public String Get_addTime() {
		return addTime;
	}

	public void Set_addTime(String addTime) {
		this.addTime = addTime;
	}

	public String Get_lastTime() {
		return lastTime;
	}

	public void Set_lastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String Get_sessionId() {
		return sessionId;
	}

	public void Set_sessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String Get_sign() {
		return sign;
	}

	public void Set_sign(String sign) {
		this.sign = sign;
	}

	public String Get_carBrand() {
		return carBrand;
	}

	public void Set_carBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String Get_carBrand_Cid() {
		return carBrand_Cid;
	}

	public void Set_carBrand_Cid(String carBrand_Cid) {
		this.carBrand_Cid = carBrand_Cid;
	}

	public String Get_carType() {
		return carType;
	}

	public void Set_carType(String carType) {
		this.carType = carType;
	}

	public String Get_carType_Cid() {
		return carType_Cid;
	}

	public void Set_carType_Cid(String carType_Cid) {
		this.carType_Cid = carType_Cid;
	}

	public String Get_macType() {
		return macType;
	}

	public void Set_macType(String macType) {
		this.macType = macType;
	}

	public String Get_macType_Cid() {
		return macType_Cid;
	}

	public void Set_macType_Cid(String macType_Cid) {
		this.macType_Cid = macType_Cid;
	}

	public String Get_seffdata_type() {
		return seffdata_type;
	}

	public void Set_seffdata_type(String seffdata_type) {
		this.seffdata_type = seffdata_type;
	}

	public String Get_seff_name() {
		return seff_name;
	}

	public void Set_seff_name(String seff_name) {
		this.seff_name = seff_name;
	}

	public String Get_seff_detials() {
		return seff_detials;
	}

	public void Set_seff_detials(String seff_detials) {
		this.seff_detials = seff_detials;
	}

	public String Get_fileName() {
		return fileName;
	}

	public void Set_fileName(String fileName) {
		this.fileName = fileName;
	}

	public String Get_feedback() {
		return feedback;
	}

	public void Set_feedback(String feedback) {
		this.feedback = feedback;
	}
}
