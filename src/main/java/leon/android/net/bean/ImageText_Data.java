package leon.android.net.bean;

/**
 * One row of a picture-and-name list: the record's id and cid, its name, its picture, three
 * more texts, and show_img "1" when the row shows a picture.
 */
public class ImageText_Data {

	private int id;
	private String img_path;
	private String name;
	private String cid;
	private String s1;
	private String s2;
	private String s3;
	private String show_img;

	public ImageText_Data(int id, String img_path, String name, String cid, String s1, String s2, String s3,
			String show_img) {
		this.id = id;
		this.img_path = img_path;
		this.name = name;
		this.cid = cid;
		this.s1 = s1;
		this.s2 = s2;
		this.s3 = s3;
		this.show_img = show_img;
	}

	public int get_id() {
		return id;
	}

	public String get_img_path() {
		return img_path;
	}

	public String get_name() {
		return name;
	}

	public String get_cid() {
		return cid;
	}

	public String get_show_img() {
		return show_img;
	}
}
