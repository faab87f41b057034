/*
 * Wraps a data string and its DataType into the nested body {"req": {"Data": ..., "DataType":
 * ...}}, sending the type as the value getValue returns.
 */
package de.selvodex.dsbmobile.model;

import de.selvodex.dsbmobile.model.enums.DataType;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedRequest {

	private final String data;
	private final DataType dataType;

	public TypedRequest(String data, DataType dataType) {
		this.data = data;
		this.dataType = dataType;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			JSONObject req = new JSONObject();
			req.put("Data", data);
			req.put("DataType", dataType.getValue());

			json.put("req", req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
