/*
 * Holds one saved sound-effect file's name and path. The two-argument constructor leaves id 0 for
 * beans about to be inserted, because the table assigns ids.
 */
package leon.android.net.bean;

/**
 * A sound-effect file saved on the phone.
 */
public class SEFF_File {

	private int id;
	private String file_name = "";
	private String file_path = "";

	public SEFF_File(int id, String file_name, String file_path) {
		this.id = id;
		this.file_name = file_name;
		this.file_path = file_path;
	}

	public SEFF_File(String file_name, String file_path) {
		this.file_name = file_name;
		this.file_path = file_path;
	}

	public int Get_id() {
		return id;
	}

	public String Get_file_name() {
		return file_name;
	}

	public String Get_file_path() {
		return file_path;
	}
}
