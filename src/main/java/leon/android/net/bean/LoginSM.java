/*
 * Holds one remembered account row; every field comes from a constructor, and only recently can
 * change afterwards, through Set_recently.
 */
package leon.android.net.bean;

/**
 * A remembered account: its password, whether to remember it and log in by itself, and whether it was
 * the most recent login ("1" or "0").
 */
public class LoginSM {

	/**
	 * Left 0 by the five-argument constructor, which builds a bean for insertion; the table
	 * assigns the real id, since DB_Table.insert writes no id column.
	 */
	private int id;
	private String name = "";
	private String password = "";
	private String re_password = "";
	private String auto_login = "";
	private String recently = "";

	public LoginSM(int id, String name, String password, String re_password, String auto_login, String recently) {
		this.id = id;
		this.name = name;
		this.password = password;
		this.re_password = re_password;
		this.auto_login = auto_login;
		this.recently = recently;
	}

	public LoginSM(String name, String password, String re_password, String auto_login, String recently) {
		this.name = name;
		this.password = password;
		this.re_password = re_password;
		this.auto_login = auto_login;
		this.recently = recently;
	}

	public int Get_id() {
		return id;
	}

	public String Get_name() {
		return name;
	}

	public String Get_password() {
		return password;
	}

	public String Get_re_password() {
		return re_password;
	}

	public String Get_auto_login() {
		return auto_login;
	}

	public String Get_recently() {
		return recently;
	}

	/**
	 * The only setter; the changed flag reaches the stored row only when the bean is passed to
	 * DB_LoginSM_Table.update.
	 */
	public void Set_recently(String recently) {
		this.recently = recently;
	}
}
