/*
 * Holds one media unit type row of id, cid and name, set by the constructor and read by the
 * getters; the texts default to "".
 */
package leon.android.net.bean;

/**
 * A media unit type.
 */
public class MacTypes {

	private int id;
	private String cid = "";
	private String name = "";

	public MacTypes() {
	}

	public MacTypes(int id, String cid, String name) {
		this.id = id;
		this.cid = cid;
		this.name = name;
	}

	public int Get_id() {
		return id;
	}

	public String Get_cid() {
		return cid;
	}

	public String Get_name() {
		return name;
	}
}
