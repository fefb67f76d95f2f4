/*
 * Holds one car brand row, filled only by the four-argument constructor and read back through the
 * getters.
 */
package leon.android.net.bean;

/**
 * A car brand the pickers list.
 */
public class CarBrands {

	private int id;
	/**
	 * Text fields start as "" so beans from the empty constructor return "" rather than null.
	 */
	private String cid = "";
	private String name = "";
	private String img_path = "";

	public CarBrands() {
	}

	public CarBrands(int id, String cid, String name, String img_path) {
		this.id = id;
		this.cid = cid;
		this.name = name;
		this.img_path = img_path;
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

	public String Get_img_path() {
		return img_path;
	}
}
