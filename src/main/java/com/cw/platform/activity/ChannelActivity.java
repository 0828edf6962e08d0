/*
 * Lets the user choose an area and a server from the channel data cached in SessionCache. initData
 * fills the area spinner with area names and the list with that area's servers, preselecting the
 * cached current area and server or falling back to index 0. Spinner selections go through the
 * handler, which swaps in the chosen area's servers. The first message only loads the list and
 * sets initialized, so the preselected server is kept; later ones select the new area's first
 * server. OK writes the choice back to the cache as the current and default server and returns
 * RESULT_SELECTED.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.cw.platform.adapter.ServerAdapter;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.Area;
import com.cw.platform.model.ResponseChannels;
import com.cw.platform.model.Server;
import com.cw.platform.ui.ServerSelectView;
import com.cw.platform.util.LogHelper;

import java.util.List;

/**
 * 选服activity
 */
public class ChannelActivity extends BaseActivity {
	/**
	 * Result code set only when OK confirms a choice; cancel finishes without setting one.
	 */
	public static final int RESULT_SELECTED = 16;
	/**
	 * Handler message for a spinner change; arg1 holds the spinner position.
	 */
	public static final int MSG_AREA_SELECTED = 17;

	protected static final String TAG = ChannelActivity.class.getSimpleName();

	private ServerSelectView layout;

	private Spinner areaSpinner;
	private ListView serverListView;
	private ResponseChannels channelInfo;
	private ServerAdapter serverAdapter;

	/**
	 * Working choice, written to SessionCache only when OK is pressed.
	 */
	private Area selectedArea;
	private Server selectedServer;

	private Button okButton, cancelButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reset so the first area message does not replace the preselected server.
		initialized = false;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		layout = new ServerSelectView(this);
		setContentView(layout);

		bindViews();

		initData();

		bindListeners();

	}

	protected void bindViews() {
		cancelButton = layout.getLeftBtn();
		okButton = layout.getOkBtn();
		areaSpinner = layout.getAreaSv();
		serverListView = layout.getServerLv();
	}

	private void initData() {
		channelInfo = SessionCache.getChannels();
		selectedArea = channelInfo.getCurArea();
		selectedServer = channelInfo.getCurServer();

		if (null == selectedArea || null == selectedServer) {
			finish();
		}

		// With no areas the screen closes before any adapter is built.
		int count = channelInfo.getAreas().size();
		if (count < 1) {
			finish();
			return;
		}

		// Names follow list order, so a spinner position is also an index into getAreas.
		String[] areaNames = new String[count];
		for (int i = 0; i < count; i++) {
			areaNames[i] = channelInfo.getAreas().get(i).getName();
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, areaNames);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaSpinner.setAdapter(dataAdapter);

		// --初始化默认选中分区和默认选中服务器
		int selectArea = channelInfo.getAreas().indexOf(selectedArea);
		// If the cached area is not in the list, the first area is used.
		if (selectArea == -1) {
			selectArea = 0;
			selectedArea = channelInfo.getAreas().get(0);
		}
		areaSpinner.setSelection(selectArea);

		serverAdapter = new ServerAdapter(this, channelInfo.getAreas()
				.get(selectArea).getServers());
		serverListView.setAdapter(serverAdapter);

		// Same lookup for the server; a cached server missing from the area highlights row 0.
		int selectServer = channelInfo.getAreas().get(selectArea)
				.getServers().indexOf(selectedServer);
		if (selectServer == -1)
			selectServer = 0;

		serverAdapter.setSelectedPosition(selectServer);
		serverListView.setSelection(selectServer);
	}

	private void bindListeners() {
		areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The change is handled later through the handler rather than inside the listener.
				Message msg = handler.obtainMessage();
				msg.arg1 = position;
				msg.what = MSG_AREA_SELECTED;
				handler.sendMessage(msg);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		serverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes selectedArea's servers, which the adapter is showing.
				serverAdapter.setSelectedPosition(position);
				selectedServer = selectedArea.getServers()
						.get(position);
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cached channel object is updated and then stored back with setChannels.
				ResponseChannels tempChannelInfo = SessionCache.getChannels();
				tempChannelInfo.setCurArea(selectedArea);
				tempChannelInfo.setCurServer(selectedServer);
				// The choice is also recorded as the default server id, area name and server name.
				tempChannelInfo.setDefaultServerId(selectedServer.getId());
				tempChannelInfo.setDefaultServerArea(selectedArea.getName());
				tempChannelInfo.setDefaultServerName(selectedServer.getName());
				SessionCache.setChannels(tempChannelInfo);

				setResult(RESULT_SELECTED);
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	/**
	 * Main-thread handler that applies area changes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_AREA_SELECTED:
				int areaPosition = msg.arg1;
				LogHelper.info(TAG, "position=" + areaPosition);

				List<Server> servers = channelInfo.getAreas()
						.get(areaPosition).getServers();
				// The list is swapped for every message, the first one included.
				serverAdapter.setData(servers);

				// activity加载完成后操作
				if (initialized && servers != null && !servers.isEmpty()) {
					// After the first message, switching area selects its first server; an area
					// with a null or empty list keeps the previous selection.
					selectedArea = channelInfo.getAreas().get(areaPosition);
					serverAdapter.setSelectedPosition(0);
					selectedServer = servers.get(0);

					serverListView.setSelection(0);
				}

				// Set after the first message, so every later one resets the selection.
				initialized = true;
				break;
			}
		}
	};

	/**
	 * False until the first area message has been handled.
	 */
	private boolean initialized;
}
