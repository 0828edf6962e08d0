/*
 * Builds the area and server tree from the reply, picks the current server and stores the result
 * in SessionCache for later screens. The default server fields are then rewritten from that pick,
 * so they name a server that is really in the list whenever the list has one.
 */
package com.cw.platform.callback;

import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.Area;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponseChannels;
import com.cw.platform.model.Server;
import com.cw.platform.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区服列表解析: 默认区服成为当前选中的区服, 结果存入 SessionCache
 */
public class ServerListCallback extends SimpleCallback {

	public ServerListCallback(ResultCallback callback) {
		super(callback);
	}

	@Override
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		ResponseChannels channels = new ResponseChannels();
		channels.setDefaultServerId(JsonUtils.getString(json, "defaultserverid"));
		List<Area> areas = new ArrayList<Area>();
		// The areas array and each servers array are required; a missing one throws, and
		// SimpleCallback reports a data error.
		JSONArray areaArr = json.getJSONArray("areas");
		for (int i = 0; i < areaArr.length(); i++) {
			JSONObject areaObj = areaArr.getJSONObject(i);
			Area area = new Area();
			area.setAreaId(JsonUtils.getInt(areaObj, "areaid"));
			area.setName(JsonUtils.getString(areaObj, "name"));
			List<Server> servers = new ArrayList<Server>();
			JSONArray serverArr = areaObj.getJSONArray("servers");
			for (int j = 0; j < serverArr.length(); j++) {
				JSONObject serverObj = serverArr.getJSONObject(j);
				Server server = new Server();
				server.setId(JsonUtils.getString(serverObj, "id"));
				server.setName(JsonUtils.getString(serverObj, "name"));
				server.setRunStatus(JsonUtils.getString(serverObj, "runstatus"));
				servers.add(server);
				// The first server seen is picked, then replaced by any server whose id matches
				// the default. E.g. areas A[s1,s2] and B[s3] with default s3 end on B/s3, while an
				// unknown default stays on A/s1. If the id appears twice, the later one wins.
				if (server.getId().equals(channels.getDefaultServerId()) || channels.getCurServer() == null) {
					channels.setCurArea(area);
					channels.setCurServer(server);
				}
			}
			area.setServers(servers);
			areas.add(area);
		}
		channels.setAreas(areas);
		// With no servers at all, the current pick stays null and the default fields stay as
		// parsed.
		if (channels.getCurServer() != null) {
			channels.setDefaultServerId(channels.getCurServer().getId());
			channels.setDefaultServerArea(channels.getCurArea().getName());
			channels.setDefaultServerName(channels.getCurServer().getName());
		}
		SessionCache.setChannels(channels);
		return channels;
	}
}
