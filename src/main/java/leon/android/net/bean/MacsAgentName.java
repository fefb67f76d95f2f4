package leon.android.net.bean;

/**
 * A media unit under an agent's name; mid is the MacTypes cid it stands for.
 */
public class MacsAgentName {

	private int id;
	private String cid = "";
	private String mid = "";
	private String cname = "";
	private String AgentID = "";

	public MacsAgentName() {
	}

	public MacsAgentName(int id, String cid, String mid, String cname, String AgentID) {
		this.id = id;
		this.cid = cid;
		this.mid = mid;
		this.cname = cname;
		this.AgentID = AgentID;
	}

	public int Get_id() {
		return id;
	}

	public String Get_cid() {
		return cid;
	}

	public String Get_mid() {
		return mid;
	}

	public String Get_cname() {
		return cname;
	}

	public String Get_AgentID() {
		return AgentID;
	}
}
