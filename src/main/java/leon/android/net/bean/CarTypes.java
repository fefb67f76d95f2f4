/*
 * Holds one car type row, tied to a brand through brand_id, filled only by the constructor and
 * read through the getters.
 */
package leon.android.net.bean;

/**
 * A car type of one brand (brand_id is the brand's cid).
 */
public class CarTypes {

	private int id;
	/**
	 * Text fields start as "" so the empty constructor yields empty strings, not null.
	 */
	private String cid = "";
	private String brand_id = "";
	private String name = "";
	private String img_path = "";

	public CarTypes() {
	}

	public CarTypes(int id, String cid, String brand_id, String name, String img_path) {
		this.id = id;
		this.cid = cid;
		this.brand_id = brand_id;
		this.name = name;
		this.img_path = img_path;
	}

	public int Get_id() {
		return id;
	}

	public String Get_cid() {
		return cid;
	}

	public String Get_brand_id() {
		return brand_id;
	}

	public String Get_name() {
		return name;
	}

	public String Get_img_path() {
		return img_path;
	}
}
