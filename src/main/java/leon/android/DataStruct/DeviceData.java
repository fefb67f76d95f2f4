package leon.android.DataStruct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DSP unit's settings the app keeps: the user groups' names (GBK bytes, one group a row) and
 * the output channels' high and low slopes, which index ControlPCActivity.Oct_list.
 */
public class DeviceData {
	public static final int GROUPS = 6;
	public static final int OUTPUTS = 12;

	public int[][] UserGroup = new int[GROUPS][16];
	public Output[] OUT_CH = new Output[OUTPUTS];

	public static class Output {
		public int h_level;
		public int l_level;
	}

	public DeviceData() {
		for (int i = 0; i < OUTPUTS; i++) {
			OUT_CH[i] = new Output();
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONArray groups = new JSONArray();
		for (int[] group : UserGroup) {
			JSONArray bytes = new JSONArray();
			for (int b : group) {
				bytes.put(b);
			}
			groups.put(bytes);
		}
		JSONArray outputs = new JSONArray();
		for (Output output : OUT_CH) {
			outputs.put(new JSONObject().put("h_level", output.h_level).put("l_level", output.l_level));
		}
		return new JSONObject().put("UserGroup", groups).put("OUT_CH", outputs);
	}

	/**
	 * Reads what toJson wrote; throws JSONException when the shape differs or a slope is not one
	 * of the levels.
	 */
	public static DeviceData fromJson(JSONObject json, int levels) throws JSONException {
		DeviceData data = new DeviceData();
		JSONArray groups = json.getJSONArray("UserGroup");
		JSONArray outputs = json.getJSONArray("OUT_CH");
		if (groups.length() != GROUPS || outputs.length() != OUTPUTS) {
			throw new JSONException("wrong number of groups or outputs");
		}
		for (int i = 0; i < GROUPS; i++) {
			JSONArray bytes = groups.getJSONArray(i);
			for (int j = 0; j < 16; j++) {
				data.UserGroup[i][j] = bytes.getInt(j);
			}
		}
		for (int i = 0; i < OUTPUTS; i++) {
			JSONObject output = outputs.getJSONObject(i);
			data.OUT_CH[i].h_level = output.getInt("h_level");
			data.OUT_CH[i].l_level = output.getInt("l_level");
			if (data.OUT_CH[i].h_level < 0 || data.OUT_CH[i].h_level >= levels || data.OUT_CH[i].l_level < 0
					|| data.OUT_CH[i].l_level >= levels) {
				throw new JSONException("slope out of range");
			}
		}
		return data;
	}
}
