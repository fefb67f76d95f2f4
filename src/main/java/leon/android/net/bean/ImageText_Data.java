package leon.android.net.bean;

/**
 * One row of a picture-and-name list. The pickers hand in the record's id, picture path and three
 * more texts too; the list shows the name, returns the cid, and shows a picture when show_img is
 * "1".
 */
public class ImageText_Data {

	private String name;
	private String cid;
	private String show_img;

	public ImageText_Data(int id, String img_path, String name, String cid, String s1, String s2, String s3,
			String show_img) {
		this.name = name;
		this.cid = cid;
		this.show_img = show_img;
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
