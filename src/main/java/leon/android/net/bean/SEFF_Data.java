/*
 * Holds one sound effect record: an id and ten text fields. Unlike the other beans, every field
 * here has a setter, so a bean can be built empty and filled piece by piece.
 */
package leon.android.net.bean;

/**
 * One row of t_seffData: a sound effect as the sharing service describes it.
 */
public class SEFF_Data {

	/**
	 * Stays 0 unless the eleven-argument constructor or Set_id sets it; the ten-argument form
	 * leaves it 0.
	 */
	private int id;
	private String cid = "";
	private String uid = "";
	private String highData = "";
	private String version = "";
	private String type = "";
	private String ctime = "";
	private String brand = "";
	private String macModel = "";
	private String details = "";
	/**
	 * effName and details are the names Operaton.getRequest reads from a shared effect's answer,
	 * though it stores them in a UserInfo rather than here.
	 */
	private String effName = "";

	public SEFF_Data() {
	}

	/**
	 * Hands the ten text fields to the other constructor first, because Java requires this(...) as
	 * the first statement, and only then sets id.
	 */
	public SEFF_Data(int id, String cid, String uid, String highData, String version, String type, String ctime, String brand, String macModel, String details, String effName) {
		this(cid, uid, highData, version, type, ctime, brand, macModel, details, effName);
		this.id = id;
	}

	/**
	 * Stores the arguments as given; a null argument replaces the "" default with null.
	 */
	public SEFF_Data(String cid, String uid, String highData, String version, String type, String ctime, String brand, String macModel, String details, String effName) {
		this.cid = cid;
		this.uid = uid;
		this.highData = highData;
		this.version = version;
		this.type = type;
		this.ctime = ctime;
		this.brand = brand;
		this.macModel = macModel;
		this.details = details;
		this.effName = effName;
	}

	public int Get_id() {
		return id;
	}

	/**
	 * Setters store values unchecked; nothing here keeps id in step with a stored row.
	 */
	public void Set_id(int id) {
		this.id = id;
	}

	public String Get_cid() {
		return cid;
	}

	public void Set_cid(String cid) {
		this.cid = cid;
	}

	public String Get_uid() {
		return uid;
	}

	public void Set_uid(String uid) {
		this.uid = uid;
	}

	public String Get_highData() {
		return highData;
	}

	public void Set_highData(String highData) {
		this.highData = highData;
	}

	public String Get_version() {
		return version;
	}

	public void Set_version(String version) {
		this.version = version;
	}

	public String Get_type() {
		return type;
	}

	public void Set_type(String type) {
		this.type = type;
	}

	public String Get_ctime() {
		return ctime;
	}

	public void Set_ctime(String ctime) {
		this.ctime = ctime;
	}

	public String Get_brand() {
		return brand;
	}

	public void Set_brand(String brand) {
		this.brand = brand;
	}

	public String Get_macModel() {
		return macModel;
	}

	public void Set_macModel(String macModel) {
		this.macModel = macModel;
	}

	public String Get_details() {
		return details;
	}

	public void Set_details(String details) {
		this.details = details;
	}

	public String Get_effName() {
		return effName;
	}

	public void Set_effName(String effName) {
		this.effName = effName;
	}
}
