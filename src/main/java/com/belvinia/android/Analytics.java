/*
 * Collects app usage analytics on the device and uploads them as gzip-compressed multipart POSTs.
 * Session state (session id, start and end millis, summed duration, activity list, launch date and
 * time) lives in the "<package>_state" preferences, crash text from logcat in "<package>_error",
 * pending events in "<package>.event" and the last closed session in "<package>.terminate". When
 * checkSession finds more than 60 s since the last recorded stop, it turns the old session into
 * terminate and launch records. packBody then bundles these with any error and the pending events
 * into a uniquely named ".body" file, which it adds to a file list, and sendLocalFiles merges the
 * listed bodies into one upload and prunes what was sent. recordActivityDuration must store a stop
 * time for checkSession to measure the gap, and upload is synchronized so concurrent callers post
 * one at a time.
 */
package com.belvinia.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Analytics {
	//发送的最大值
	private static long maxBatchSize = 20 * 1024;
	//最小发送的值   										我们定义的是3Kb
	private static long minSendSize = 3 * 1024;
	//会话延续的时间间隔，60秒
	private static long continueMillis = 60 * 1000;
	/**
	 * Eager singleton returned by getInstance; its instance fields are scratch values overwritten
	 * by each packBody, recordEvent, sendPendingEvents and sendLocalFiles call rather than state
	 * carried between them.
	 */
	private static Analytics instance = new Analytics();
	private static boolean ready = false;
	//是否设置 Gzip <br/>
	private static boolean gzipEnabled = true;
	//上一次停顿时间
	private static long lastSendMillis = 0;
	//是否仅仅打印统计日志信息,不上传测试
	private static boolean printOnly = false;
	private static String channel = "default_android";		//用来区分不同的统计结果
	static long sessionTimeoutMillis = 30 * 60 * 1000;
		//发送请求文件后缀         。terminate
	private final String terminateSuffix = ".terminate";	
	//发送的事件日志文件名称	.event
	private final String eventSuffix = ".event";							 
	//存储发送出去的数据		.body
	private final String bodySuffix = ".body";							 
	//本地存储的发送的文件名称
	private final String fileListName = "ListbodysFileName";
	//APP启动 
	private final String launchType = "launch";
	//APP终止
	private final String terminateType = "terminate";
	
	//事件(有自定义报错信息)
	private final String eventType = "event";
	//错误信息
	private final String errorType = "error";
	//存储未发送文件列表的文件名
	private String fileListFile = AnalyticsConfig.packageName + fileListName;
	//发送到服务器的类型
	private final String keyType = "type";
	//发生的日期
	private final String keyDate = "date";
	//发生的时间
	private final String keyTime = "time";
	//会话ID
	private final String keySessionId = "session_id";
	//APP关闭时的数据信息段
	private final String keyActivities = "activities";
	//acc发生次数的Key
	private final String keyAcc = "acc";// counter
	//APP奔溃时,日志的记录
	private final String keyContext = "context";
	//期间的时长
	private final String keyDuration = "duration";
	//从程序启动到APP奔溃前或者关闭
	private final String keyStartMillis = "start_millis";
	
	/**
	 * Holds the millis of the last activity stop; checkSession writes -1 whenever a session opens
	 * or continues, and -1 makes the next gap check start a new session unless
	 * recordActivityDuration has stored a real stop first.
	 */
	private final String keyEndMillis = "end_millis";
	//用户APPKEY
	private final String keyAppKey = "appkey";
	//事件的Key
	private final String keyEvent = "event";
	//日志记录的头部,包括设备ID等包信息
	private final String keyHeader = "header"; // header Info
	//日志记录的内容,包括启动等
	private final String keyBody="body"; // body Info
	
	private final String keySdkValid = "sdk_valib"; // sdk valid

	/**
	 * launch_date and launch_time are saved when checkSession opens a session and reused by
	 * buildLaunchJson, so the launch record carries the session's real start rather than the time
	 * it is packed.
	 */
	private final String keyLaunchDate = "launch_date";

	private final String keyLaunchTime = "launch_time";

	/**
	 * Device header rebuilt by DeviceInfo.collectDeviceInfo right before each upload; every sender
	 * sets it anew instead of reusing an earlier value.
	 */
	private JSONObject header = null;
	
	/**
	 * Set to the session id placed in the most recently built launch record.
	 */
	private String launchSessionId = null;

	private String currentFile = null;
	/**
	 * Name of the newest body file, "<body length>_<millis>.body", distinct from the fixed
	 * ".event" and ".terminate" names.
	 */
	private String bodyFile;
	private String eventFile;
	private String terminateFile;
	/**
	 * Extra logcat tags that readLogcat captures at warning level, alongside AndroidRuntime
	 * errors.
	 */
	private Vector<String> monitorTags = new Vector<String>();
	
	Analytics() {
	}
	
	public static String getChannel() {
		return channel;
	}

	/**
	 * 返回当前的时间格式<br>
	 * 
	 * @param timemillis
	 * @return
	 */
	private static String formatTime(long timemillis) {
		// -1 selects the current time; callers needing separate parts split the result on its
		// single space into "yyyy-MM-dd" and "HH:mm:ss".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format((timemillis == -1) ? new Date() : new Date(timemillis));
	}

	/**
	 * 将事件存储起来或者数目+1<br>
	 * 
	 * @param eventJson
	 *            更新的事件
	 * @param events
	 *            事假保存所以事件的数组
	 * @return 返回合并组合后的数组
	 */
	private static JSONArray addOrCountEvent(JSONObject eventJson, JSONArray events) {
		// Scans newest first and stops at the first stored event with the same tag and same day
		// whose label matches; that entry's acc grows by exactly 1, whatever acc the new event
		// carries, and the time of day is ignored. Example: stored [{tag:share,acc:1}] plus
		// another unlabeled share on the same date gives [{tag:share,acc:2}], while a different
		// label or date appends a new entry.
		try {
			boolean pendingEvent=false;
			String pendingEvent_tag = eventJson.getString("tag");
			String pendingEvent_label=null;
			if(eventJson.has("label")) 
				pendingEvent_label = eventJson.getString("label");
			String pendingEvent_date = eventJson.getString("date");
		
			for (int i=events.length()-1;i>=0;i--) {
				JSONObject event = (JSONObject) events.get(i);
			
				// A labeled event never merges into an unlabeled one, nor the reverse; both must
				// lack a label or carry equal labels.
				if(pendingEvent_label==null && !event.has("label") ){//没有label
					if(pendingEvent_tag.equals(event.getString("tag"))
							&& pendingEvent_date.equals(event.getString("date"))){
						int acc = event.getInt("acc");
						acc++;
						event.put("acc", acc);
						pendingEvent=true;
						break;
					}
				}else if(	pendingEvent_label!=null && event.has("label")&& 
						pendingEvent_tag.equals(event.getString("tag")) 
						&& pendingEvent_label.equals(event.getString("label"))
						&& pendingEvent_date.equals(event.getString("date"))) {
					int acc = event.getInt("acc");
					acc++;
					event.put("acc", acc);
					pendingEvent=true;
					break;
				}
			}
			if(!pendingEvent){
				events.put(eventJson);
			}
			return events;
		} catch (Exception e) {
			// An absent tag, date or acc makes getString or getInt throw, and the new event is
			// then appended unmerged, so a malformed entry never drops the incoming one.
			e.printStackTrace();
			events.put(eventJson);
		}
		return events;
	}

	/**
	 * App 退出时 构建 JSON
	 */
	private JSONObject buildTerminateJson(Context context,
			SharedPreferences prefs) {
		JSONObject json = null;
		// Returns null and writes nothing when no session id is stored in the state preferences.
		String session_id = prefs.getString(keySessionId, null);
		if (session_id != null) {
			// Duration is the sum of foreground intervals kept by recordActivityDuration in ms; it
			// is clamped at 0 and sent as whole seconds in text, e.g. 95400 ms becomes "95".
			Long duration = prefs.getLong(keyDuration, -1);
			if (duration <= 0) {
				duration = 0l;
			}
			String date_time = formatTime(-1);
			String date = date_time.split(" ")[0];
			String time = date_time.split(" ")[1];
			
			json = new JSONObject();
			try {
				json.put(keyType, terminateType);
				json.put(keySessionId, session_id);
				json.put(keyDate, date);
				json.put(keyTime, time);
				json.put(keyDuration, String.valueOf(duration / 1000));
				
				// Defaults to an empty string so the key exists even when activity tracking is off
				// or the parsing below throws.
				json.put(keyActivities, "");
				if (AnalyticsConfig.activityEnabled) {
					// activities段内是包含子阵列的数组，含数据展如下：<br>
					// "[Shopping List]" "[Inventory]"
					// "[Edit Item] Price" [100?]
					String activitiesSource = prefs.getString(keyActivities,"");
					// The stored list looks like "[Main,15];[Detail,4]"; each non-empty piece is
					// parsed as its own JSON array, giving [[Main,15],[Detail,4]]. A piece that
					// fails to parse jumps to the catch, leaving activities as "".
					String[] activities = activitiesSource.split(";");
					JSONArray jactivities = new JSONArray();
					for (int i = 0; i < activities.length; i++) {
						String act = activities[i];
						if (act.equals("") == false) {
							jactivities.put(new JSONArray(act));
						}
					}
					json.put(keyActivities, jactivities);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 将上次结束后的时间点文件存储
			this.terminateFile = context.getPackageName() + terminateSuffix;
			DeviceInfo.writeJsonFile(context, terminateFile, json);
		} 
		return json;
	}
	
	private JSONObject packBody(Context context,JSONObject launch ){
		// Each part is filed under its own type value (launch, terminate, error) with the type
		// field removed, so the body reads {launch:{...},terminate:{...},error:{...},event:[...]};
		// these four keys are exactly what sendLocalFiles looks for when merging.
		JSONObject body=new JSONObject();
		//launcher 和terminate
		if(context!=null&&launch!=null){
			try {
				//将launch 添加到json中
				String keyLaunch=launch.getString(keyType);
				launch.remove(keyType);
				body.put(keyLaunch,launch);
				//将Terminate 添加到baby中
				this.terminateFile = context.getPackageName() + terminateSuffix;
				// The terminate file exists only after buildTerminateJson ran with a stored
				// session id; without it the body has no terminate part.
				JSONObject terminate = DeviceInfo.readJsonFile(context, this.terminateFile);
				if (terminate != null) {
					//将数据清空，包含type
					String keyTerminate=terminate.getString(keyType);
					terminate.remove(keyType);
					
					body.put(keyTerminate, terminate);
				}
				
				//添加ERROR
				// 加入从errorPrefs中的错误信息
				SharedPreferences errorPrefs = getErrorPrefs(context);
				if (errorPrefs != null) {
					// buildErrorJson returns null unless crash text is stored under context, so
					// runs without a crash add no error part.
					JSONObject err = buildErrorJson(errorPrefs);
					if (err != null) {
						String keyErr=err.getString(keyType);
						err.remove(keyType);
						
						body.put(keyErr, err);
					}
				}
				
				//获取事件
				eventFile = context.getPackageName() + eventSuffix;//文件
				//读取到的是	{"event":[{},{}.....]}
				JSONObject events = DeviceInfo.readJsonFile(context, eventFile);
				if (events != null) {
					if (events.isNull(keyEvent) == false)
						body.put(keyEvent, events.getJSONArray(keyEvent));//直接将数组添加到body中
				}
				// 将当前添加的信息写入本地，第二次在从中取出
				if (AnalyticsConfig.packageName == null) {
					AnalyticsConfig.packageName = context.getPackageName();
				}
				// 这里存储到本地的文件都是独立的文件名，防止在发送的过程中被覆盖
				String createTime = System.currentTimeMillis() + "";
				// Example: an 812-character body becomes "812_<current millis>.body", so each pack
				// gets its own file and an earlier one waiting in the list is not overwritten.
				bodyFile = body.toString().length() + "_" + createTime + bodySuffix;
				DeviceInfo.writeJsonFile(context, bodyFile, body);
				//将存储的文件放入list
				saveFileName(context, this.bodyFile+";");
				String pName=context.getPackageName();
				this.terminateFile = pName + terminateSuffix;
				this.eventFile = pName  + eventSuffix;
				//删除terminate和event文件
				try {
					// Removing the source files, and the error text below, keeps the next pack
					// from repeating records already moved into this body file.
					context.deleteFile(terminateFile);
					context.deleteFile(eventFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 在暂存body后，清空content中的内容。即错误信息
				SharedPreferences errorPrefs1 = getErrorPrefs(context);
				if (errorPrefs1 != null) {
					SharedPreferences.Editor editor1 = errorPrefs1.edit();
					editor1.putString(keyContext, null);
					editor1.commit();
				}
				
			} catch (JSONException e) {
				// A JSON failure anywhere above skips the body write and every deletion, so the
				// sources stay for the next pack.
				e.printStackTrace();
			}
		}
		else{
			// A null context or launch record yields null and touches no files.
			body=null;
		}
		return body;
	}
	

	/**
	 * 存储错误JSON<br>
	 * 
	 * @param prefs
	 * @return
	 */
	private static JSONObject buildErrorJson(SharedPreferences prefs) {
		JSONObject jo = null;
		// Reads the three keys saveErrorLog writes; returns null when no context text is stored,
		// which is also the state right after packBody clears it.
		String error = prefs.getString("context", null);
		if (error != null) {
			jo = new JSONObject();
			try {
				jo.put("type", "error");
				jo.put("date", prefs.getString("date", null));
				jo.put("time", prefs.getString("time", null));
				jo.put("context", error);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jo;
	}

	/**
	 * 构建启动信息<br>
	 * 
	 * @param prefs
	 * @param newSessionId
	 */
	private JSONObject buildLaunchJson(SharedPreferences prefs, String newSessionId) {
		if (prefs == null)
			return null;

		JSONObject json = null;
		// With a stored session id the launch record reuses that id and its saved launch_date and
		// launch_time, so it describes the session being closed next to its terminate record; only
		// when none is stored do newSessionId and the current time go in.
		String session_id = prefs.getString(keySessionId, null);
		String date = null;
		String time = null;
		if (session_id == null) {
			// 第一次加载APP,页面开启之前没有数据,SessionId 是没有数据的。需要存储进去
			String date_time = formatTime(-1);
			date = date_time.split(" ")[0];
			time = date_time.split(" ")[1];
			session_id = newSessionId;
		} else {
			// APP所在页面的状态正常保存的情况。
			date = prefs.getString(keyLaunchDate, null);
			time = prefs.getString(keyLaunchTime, null);
		}
		json = new JSONObject();
		try {
			json.put(keyType, launchType);//"launch"
			json.put(keyDate, date);
			json.put(keyTime, time);
			json.put(keySessionId, session_id);
			launchSessionId=session_id;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 生成添加的事件日志<br>
	 * 
	 * @param prefs
	 * @param eventId
	 * @param label
	 * @return
	 */
	private static JSONObject buildEventJson(SharedPreferences prefs,
			String eventId, String label, String data, int acc,boolean is_immdiate) {

		// session_id falls back to "" when none is stored. Immediate events omit type since they
		// are uploaded straight away; stored ones carry type "event", which recordEvent uses as
		// the array key in the event file and then strips.
		String session_id = prefs.getString("session_id", "");
		String date_time = formatTime(-1);
		String date = date_time.split(" ")[0];
		String time = date_time.split(" ")[1];

		JSONObject json = new JSONObject();
		try {
			if(!is_immdiate){
				json.put("type", "event");
			}
			json.put("session_id", session_id);
			
			
			json.put("date", date);
			json.put("time", time);

			json.put("tag", eventId);
			if (label != null)
				json.put("label", label);
			if (data != null)
				json.put("data",data);
			json.put("acc", acc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 发送启动信息<br>
	 * 
	 * @param context
	 */
	public static void sendLaunch(Context context) {
		if (!AnalyticsConfig.sdkEnabled)
			return;
		try {
			// Requires both a non-null context and an app key from DeviceInfo, otherwise returns
			// quietly; the work is handed to an AnalyticsTask started with mode 0, and any
			// exception is only printed.
			String key = DeviceInfo.getAppKey(context);
			if (context != null) {
				if (key == null) {
					return;
				}
			} else {
				return;
			}
			// 创建一个任务进行发送
			AnalyticsTask task = new AnalyticsTask(context, 0);
			task.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//将存有bodyFile的列表写入并存储
	private void saveFileName(Context context,String newFileName){
			// Recomputes the list file name on each call so it follows
			// AnalyticsConfig.packageName, which packBody fills from the context when it was null;
			// callers pass names ending in ";" so the list can be split later.
			fileListFile = AnalyticsConfig.packageName + fileListName;
			AnalyticsLog.log("BelviniaAnalytics", "将文件名"+newFileName+"添加到"+fileListFile+"中");
			DeviceInfo.writeTextFile(context, fileListFile, newFileName);
	}

	/**
	 * 发送信息
	 * 
	 * @param data
	 * @return
	 */
	private synchronized boolean upload(String data) {
		// Returns true only for HTTP 200 with a response entity; any other status, an absent
		// entity or any exception gives false, and callers keep their files on false. With
		// printOnly set it only logs and returns true, so callers drop their files as if sent.
		boolean ok = true;
		AnalyticsLog.log("BelviniaAnalytics", "发送内容是"+data.toString());
		if (printOnly) {
			AnalyticsLog.log("BelviniaAnalytics", "只打印日志,不上传统计信息");
			return ok;
		}
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(AnalyticsConfig.uploadUrl);
			MultipartEntity reqEntity = new MultipartEntity();

			// The JSON text goes out as UTF-8 bytes; with gzip on, those bytes are compressed and
			// Content-Encoding is set so the receiver inflates the part.
			byte[] sendByte = data.getBytes("UTF8");

			if (gzipEnabled) {
				// 添加Header
				request.setHeader("Content-Encoding", "gzip");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(out);
				gzip.write(sendByte, 0, sendByte.length);
				// finish() must run before toByteArray so the gzip trailer is included in the
				// copied bytes.
				gzip.finish();

				sendByte = out.toByteArray();
				out.flush();
				out.close();
				gzip.close();
			}
			/** 注意：服务器那边取变量的时候，keyname要等于这里的变量名 */
			reqEntity.addPart("content", new ByteArrayBody(sendByte,"sb"));

			request.setEntity(reqEntity);
			HttpResponse httpResponse = httpClient.execute(request);

			if (200 == httpResponse.getStatusLine().getStatusCode()) {
				HttpEntity entity = httpResponse.getEntity();// 这里注意了,若服务器不响应,entity可能为null.
				if (null != entity) {
					AnalyticsLog.log("BelviniaAnalytics", "发送成功");
					return ok;
				}
			} else {
				AnalyticsLog.log("BelviniaAnalytics", "发送失败,code不为" + "200"+ ",实际值为" + httpResponse.getStatusLine().getStatusCode()+ " :" + httpResponse.getStatusLine().getReasonPhrase());
			}
			ok = false;
		} catch (Exception e) {
			AnalyticsLog.log("BelviniaAnalytics", "发送失败," + e.toString());
			ok = false;
		}
		return ok;
	}

	/**
	 * 发送 App 退出信息
	 * 
	 * @param context
	 */
	public static void sendTerminate(Context context) {
		if (!AnalyticsConfig.sdkEnabled)
			return;
		// Unlike sendLaunch this needs no app key; only a non-null context is checked before a
		// mode 1 AnalyticsTask is started.
		if (context != null) {
			try {
				// 创建一个任务进行发送
				AnalyticsTask task = new AnalyticsTask(context, 1);
				task.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isReady() {
		return ready;
	}

	static Analytics getInstance() {
		return instance;
	}
	/**
	 * 立即发送统计信息
	 * 
	 * @param context
	 */
	public static void sendEvents(Context context) {
		if (!AnalyticsConfig.sdkEnabled)
			return;
		// Same guard as sendTerminate, starting the task with mode 2.
		if (context != null) {
			try {
				// 创建一个任务进行发送
				AnalyticsTask task = new AnalyticsTask(context, 2);
				task.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static boolean isLogEnabled() {
		return AnalyticsConfig.logEnabled;
	}

	/**
	 * 第一次0开始记录<br>
	 * ！！如果接收到退出时间，存储当时的时间。<br>
	 * ！！！点亮的时间。开始时间-第二次0 <br>
	 * 
	 * 开始时间 -1 - 当前的时间 设备唤醒时间<br>
	 */
	static void recordActivityDuration(Context context) {
		// The time since start_millis is added to duration and appended to activities as
		// [name,seconds]. For example, a start of 10000 and a stop of 25000 give "[Main,15]" and
		// add 15000 ms. start_millis is reset to -1, so a second call without a new start does
		// nothing. When activity tracking is off, only the activities list is left unwritten.
		SharedPreferences prefs = getStatePrefs(context);
		if (prefs != null) {
			long stop = -1;
			long startTime = prefs.getLong("start_millis", -1);
			AnalyticsLog.log("BelviniaAnalytics", "取出上次放入的开始时间"+ formatTime(startTime));
			if (startTime != -1) {
				stop = System.currentTimeMillis();
				long interval = stop - startTime;
				// 点亮时间
				long duration = prefs.getLong("duration", 0);

				SharedPreferences.Editor editor = prefs.edit();
				if (AnalyticsConfig.activityEnabled) {
					// The recorded name is the runtime class of the Context passed in, so an
					// Activity context records that activity; it is then mapped through
					// ResourceStrings before being stored.
					String activityName = context.getClass().getName();

					AnalyticsLog.log("BelviniaAnalytics", "计算本次Acitviy的间隔："+ activityName + " : " + interval / 1000 + "秒");
					String hashActName = ResourceStrings.getInstance(context).resolveString(activityName);

					String activities  = prefs.getString("activities", "");
					// Both branches append the same "[name,seconds]" entry; the non-empty branch
					// only adds ";" first so buildTerminateJson can split the list.
					if (!"".equals(activities)) {
						activities += ";";
						activities += "[" + hashActName + "," + interval / 1000 + "]";
						editor = prefs.edit();
						editor.remove("activities");
						editor.putString("activities", activities);
					} else {
						activities += "[" + hashActName + "," + interval / 1000 + "]";
						editor = prefs.edit();
						editor.remove("activities");
						editor.putString("activities", activities);
					}
				}

				editor.putLong("start_millis", -1);
				AnalyticsLog.log("BelviniaAnalytics", "在开始时间里放入-1");
				editor.putLong("end_millis", stop);
				AnalyticsLog.log("BelviniaAnalytics", "在结束时间里放入当前时间"+ formatTime(stop));
				duration += interval;
				editor.putLong("duration", duration);
				AnalyticsLog.log("BelviniaAnalytics", "放入间隔时间"+ duration / 1000 + "s");
				editor.commit();
			}
		}
	}

	/**
	 * 获取已保存的数据<br>
	 * 
	 * @param context
	 * @return
	 */
	static SharedPreferences getStatePrefs(Context context) {
		// Private "<package>_state" file holding session id, start and end millis, duration,
		// activities, launch date and time, app key and req_time.
		String packageName = context.getPackageName();
		String file = packageName + "_state";
		SharedPreferences pref = context.getSharedPreferences(file,Context.MODE_PRIVATE);
			return pref;
	}

	/**
	 * 获取错误的JSON<br>
	 * 
	 * @param context
	 * @return
	 */
	private static SharedPreferences getErrorPrefs(Context context) {
		// Private "<package>_error" file holding only the last crash's date, time and log text.
		String packageName = context.getPackageName();
		String file = packageName + "_error";
		SharedPreferences pref = context.getSharedPreferences(file,Context.MODE_PRIVATE);
			return pref;
	}

	/**
	 * 捕捉本次log.如果有奔溃的信息，存储,下次启动发送<br>
	 * 
	 * @param context
	 * @return
	 */
	private String readLogcat(Context context) {

		String logInfo = "";
		try {
			boolean hasAppException = false;
			boolean hasException = false;
			String packageName = context.getPackageName();

			// Dumps the current log buffer (-d) in long format, keeping AndroidRuntime errors plus
			// each monitor tag at warning level.
			ArrayList<String> cmdLine = new ArrayList<String>();
			cmdLine.add("logcat");
			cmdLine.add("-d");
			cmdLine.add("-v");
			cmdLine.add("long");

			cmdLine.add("-s");
			cmdLine.add("AndroidRuntime:E");

			for (int i = (monitorTags.size() - 1); i >= 0; i--) {
				String tag = monitorTags.get(i);
				if (tag != null) {
					cmdLine.add("-s");
					cmdLine.add(tag + ":W");
					Log.w("    monitorTag  ", tag);
				}
			}

			cmdLine.add("-p");
			cmdLine.add(packageName);

			Process process = Runtime.getRuntime().exec(
					cmdLine.toArray(new String[cmdLine.size()]));
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()), 1024);
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				// Lines containing "thread attach failed" are left out of the report but still
				// count for the two checks below.
				if (!(line.indexOf("thread attach failed") >= 0)) {
					logInfo += line + '\n';
				}

				if (hasException == false
						&& line.toLowerCase().indexOf("exception") >= 0) {
					hasException = true;
				}

				if (hasAppException == false && line.indexOf(packageName) >= 0) {
					hasAppException = true;
				}
			}
			// 只保留同时含有异常和本应用包名的日志
			if (!(logInfo.length() > 0 && hasException && hasAppException)) {
				// Example: a dump mentioning NullPointerException but with no line naming the
				// package is discarded, as is one naming the package with no exception.
				logInfo = "";
			}
		} catch (Exception e) {
			// On failure the buffer is not cleared, so the same lines can be read again on the
			// next call.
			logInfo = "";
			e.printStackTrace();
			return logInfo;
		}
		// Clear the logcat buffer
		try {
			// After a completed read logcat is asked to clear, so a later call does not capture
			// the same crash lines again.
			Runtime.getRuntime().exec("logcat -c main");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return logInfo;
	}

	/**
	 * 发送本地的文件
	 */
	private void sendLocalFiles(Context context) {
		// Without network the method returns before reading or changing any file.
		if (!DeviceInfo.isNetworkConnected(context)) {
			AnalyticsLog.log("BelviniaAnalytics", "网络不可用,不进行文件发送");
			return;
		}
		JSONObject send_JSON=new JSONObject();
		// The header is built first so its length is the starting point of the size budget below.
		header=DeviceInfo.collectDeviceInfo(context);
		
			try {
				//将head添加到JSON中
				send_JSON.put(keyHeader, header);
				//获取文件列表
				if(fileListFile==null)
					fileListFile = AnalyticsConfig.packageName + fileListName;
				String files=DeviceInfo.readTextFile(context, fileListFile);

				//如果files为空不生成内容
				if(files!=null){
					AnalyticsLog.log("BelviniaAnalytics", "本地未发送的文件列表 "+files);
					String[] fileNames=files.split(";");
					JSONArray tempLaunch = new JSONArray();
					JSONArray tempTerminate = new JSONArray();
					JSONArray tempError=new JSONArray();
					JSONArray tempEvent = new JSONArray();
					//初始化计数器
					int fileCount=0;
					long send_json_length=0;
					// The budget counts characters of the header plus each body's own JSON text,
					// not bytes of the merged payload.
					send_json_length=send_json_length+send_JSON.toString().length();
					//WIFI网络下不限制发送大小
					NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
					// On Wi-Fi the size cap is skipped and every listed file is merged.
					boolean isWifi = activeNetworkInfo != null
							&& activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
					//从文件列表中读取文件，并组合
					for(fileCount=0;fileCount<fileNames.length;fileCount++){
						this.currentFile=fileNames[fileCount];
						JSONObject body_temp=DeviceInfo.readJsonFile(
										context, this.currentFile);
						// Each body contributes its launch and terminate objects, its event
						// entries and its error object to four merged arrays; an absent part
						// throws only inside its own try and is skipped. A body file that cannot
						// be read adds nothing to the budget.
						if(body_temp!=null){
							AnalyticsLog.log("BelviniaAnalytics", "此文件的内容是"+body_temp.toString());
									try {
										JSONObject launch= body_temp
												.getJSONObject(launchType);
										if(launch!=null)
											tempLaunch.put(launch);
									} catch (JSONException e) {
									}
									try {
										JSONObject terminate = body_temp
												.getJSONObject(terminateType);
										if(terminate!=null)
											tempTerminate.put(terminate);
									} catch (JSONException e) {
										
									}
									try {
										JSONArray events = body_temp
												.getJSONArray(eventType);
										for (int k = 0; k < events.length(); k++)
											tempEvent.put(events.get(k));
									} catch (JSONException e) {
										
									}
									try {
										tempError.put(body_temp.getJSONObject(errorType));
									} catch (JSONException e) {
										
									}
								//JSON长度
									send_json_length=send_json_length+body_temp.toString().length();
								// The body that crosses the cap is already merged, so it is sent
								// too. Example: header 1000 chars, bodies of 12000 and 9000: after
								// the second the total is 22000 > 20480, the loop stops with
								// fileCount 1, and both bodies go out.
								if(!isWifi && send_json_length>maxBatchSize){
									AnalyticsLog.log("BelviniaAnalytics", "***文件总大小大于10K,剩下的文件留着下次上传**"+send_json_length+" > "+maxBatchSize);
									break;
								}
						}
							
					}
					
					//将收集来的数据进行组合;
					JSONObject temp = new JSONObject();
					temp.put(launchType, tempLaunch);
					temp.put(terminateType, tempTerminate);
					if(tempError.length()>0)
						temp.put(errorType, tempError);
					if(tempEvent.length()>0)
						temp.put(eventType, tempEvent);
					AnalyticsLog.log("BelviniaAnalytics", "总launch的内容是"+tempLaunch.toString());
					AnalyticsLog.log("BelviniaAnalytics", "总terminate的内容是"+tempTerminate.toString());
					AnalyticsLog.log("BelviniaAnalytics", "总error的内容是"+tempError.toString());
					AnalyticsLog.log("BelviniaAnalytics", "总event的内容是"+tempEvent.toString());
					send_JSON.put("body", temp);
					
					
					//获取发送的数据长度
					long dataLength = send_JSON.toString().length();
					String newFiles=files;
					//发送
					if(DeviceInfo.isNetworkConnected(context)){
						// At or below 3072 characters nothing is sent and newFiles stays the
						// original list, so small batches wait until more bodies pile up.
						if(dataLength > minSendSize){
							long requestTime = System.currentTimeMillis();
							boolean upload = upload(send_JSON.toString());
							if(upload){
					//删除文件
								newFiles="";
								// After success, entries 0 through fileCount are deleted and later
								// ones re-listed; when the loop ran to the end fileCount equals
								// the array length, so every entry is deleted.
								for(int j=0;j<fileNames.length;j++){
									if(j<=fileCount){
									     AnalyticsLog.log("BelviniaAnalytics", "删除本地文件"+fileNames[j]);
									     DeviceInfo.deleteStoredFile(context, fileNames[j]);
									}
									else{
									//将未发送的文件路径保存起来
										newFiles+=fileNames[j]+";";
										AnalyticsLog.log("BelviniaAnalytics", "由于超过总大小本次未发送出去的文件"+newFiles);
									}
								}
								// req_time is the round trip of this upload in ms.
								requestTime = System.currentTimeMillis()- requestTime;
								Analytics iCoreAgent = Analytics.getInstance();
								SharedPreferences prefs = iCoreAgent.getStatePrefs(context);
								if (prefs != null) {
									SharedPreferences.Editor editor = prefs.edit();
									// 记录上次发送至于服务端的时差
									editor.putLong("req_time", requestTime);
									editor.commit();
								}
							}else{
								newFiles=files;
								AnalyticsLog.log("BelviniaAnalytics", "保存原列表"+newFiles);
							}
						}else{
							AnalyticsLog.log("BelviniaAnalytics", "要发送的文件小于最小发送大小,");
						}
					}else{
						AnalyticsLog.log("BelviniaAnalytics", "发送失败,*****网络不可用******");
					}
					
					///////////删除原来的文件列表//////
					context.deleteFile(fileListFile);
					//////////////////未发送的文件名存储//////////////////////////
					if(newFiles.length()>0){
						// The list file was just deleted, so it is written back only when names
						// remain; after a full successful send it stays absent until packBody
						// lists a new body.
						AnalyticsLog.log("BelviniaAnalytics", " count > 0.生成新的未发送列表"+newFiles);
						 saveFileName(context,newFiles);
					}
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
	}
	/**
	 * 事件的记录
	 * @param context
	 * @param eventId
	 * @param label
	 * @param data
	 * @param accumulation
	 * @param is_immdiate
	 */
	public final void recordEvent(Context context,
			String eventId, String label, String data,int accumulation,boolean is_immdiate) {
		// 事件数据文件
		JSONObject json = new JSONObject();
		// Immediate events go out at once in their own {header, body:{event:[...]}} payload and
		// are never written to disk, so they are not kept if the upload fails.
		SharedPreferences prefs = getStatePrefs(context);
		if (prefs != null) {
			try {
				//获取eventJson
				JSONObject eventJson = buildEventJson(prefs, eventId, label, data, accumulation,is_immdiate);
				//立即发送
				if(is_immdiate){
					JSONArray tempEvent=new JSONArray();
					tempEvent.put(eventJson);
					json.put(eventType, tempEvent);
					JSONObject send_JSON=new JSONObject();
					header=DeviceInfo.collectDeviceInfo(context);
					send_JSON.put(keyHeader, header);
					send_JSON.put(keyBody, json);
					AnalyticsLog.log("BelviniaAnalytics", "立即发送"+send_JSON.toString());
					boolean result=upload(send_JSON.toString());
					if(result){
						AnalyticsLog.log("BelviniaAnalytics", "发送成功");
					}
					else
						AnalyticsLog.log("BelviniaAnalytics", "发送失败");
				}
				else{
					//加载本地文件，添加事件，存储
				if (eventJson != null) {
					this.eventFile = context.getPackageName() + eventSuffix;//文件
					JSONObject json2 = DeviceInfo.readJsonFile(context, eventFile);
					JSONArray events = null;
					// This local keyType shadows the field and holds the event's type value
					// ("event"), which becomes the array key in the file and is stripped from the
					// stored entry.
					String keyType = eventJson.getString(this.keyType);
					eventJson.remove(this.keyType);
					// The file is rewritten as {event:[...]} holding only this array; same-day
					// entries with equal tag and label are merged by addOrCountEvent.
					if (json2 != null) {
						// 已有event存储
						if (json2.isNull(keyType)) {
							// 不存在eventId
							events = new JSONArray();
							events.put(eventJson);
						} else {
							// 存在eventId
							events = json2.getJSONArray(keyType);
							events = addOrCountEvent(eventJson, events);
						}
					} else {
						// 新建event文件
						events = new JSONArray();
						events.put(eventJson);
					}
					json.put(keyType, events);
					DeviceInfo.writeJsonFile(context, this.eventFile, json);
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 检查Session是否创建和是否超时<br>
	 * 
	 * @param context
	 */
	final void checkSession(Context context) {
		SharedPreferences prefs = getStatePrefs(context);
		if (prefs != null) {
			// end_millis of -1, for a session still open or never started, makes now - endTime
			// exceed the limit, so a new session is always started then.
			long endTime = prefs.getLong(keyEndMillis, -1);
			if(endTime==-1){
				AnalyticsLog.log("BelviniaAnalytics", "(END_MILLIS) "+endTime);
			}
			else
			AnalyticsLog.log("BelviniaAnalytics", "(END_MILLIS) "+formatTime(endTime));
			long now = System.currentTimeMillis();
			AnalyticsLog.log("BelviniaAnalytics", "(currentTimeMillis) "+formatTime(now));
			long limit = continueMillis;
			
			AnalyticsLog.log("BelviniaAnalytics", "(END_MILLIS - currentTimeMillis)="+(now - endTime)/1000+"s"
					+ "        (continueMillis)= "+limit/1000+"s");
			// Example: a stop stored at 100000 ms and a check at 150000 ms is a 50 s gap, so the
			// old session continues; at 170000 ms the 70 s gap closes it.
			if (now - endTime > limit) {
				AnalyticsLog.log("BelviniaAnalytics", "发送上次会话信息");
				// Order matters: terminate and launch records are built from the old session's
				// preferences before those are overwritten below, packBody stores them with
				// pending events and errors, and sendLocalFiles then tries to upload everything
				// listed.
				buildTerminateJson(context, prefs);
				
				if (AnalyticsConfig.deviceId == null) {
					AnalyticsConfig.deviceId = DeviceInfo.getDeviceId(context);
				}
				now = System.currentTimeMillis();
				// The new session id is the device id followed by the current millis.
				String newSessionId = AnalyticsConfig.deviceId + String.valueOf(now);
				packBody(context,buildLaunchJson(prefs, newSessionId));
				sendLocalFiles(context);//发送保存的文件
				AnalyticsLog.log("BelviniaAnalytics", "生成一个新的launch");
				// 开始新的会话。
				Long startTime = System.currentTimeMillis();
				SharedPreferences.Editor editor = prefs.edit();
				String date_time = formatTime(-1);
				String date = date_time.split(" ")[0];
				String time = date_time.split(" ")[1];
				AnalyticsConfig.appKey = DeviceInfo.getAppKey(context);
				editor.putString(keyAppKey, AnalyticsConfig.appKey);
				editor.putString(keySessionId, newSessionId);
				editor.putString(keyLaunchDate, date);
				editor.putString(keyLaunchTime, time);
				// Resetting duration, activities and end_millis starts the new session's totals
				// from zero.
				editor.putLong(keyStartMillis, startTime);
				editor.putLong(keyEndMillis, -1);
				editor.putLong(keyDuration, 0);
				editor.putString(keyActivities, "");
				editor.commit();
			} else {
				AnalyticsLog.log("BelviniaAnalytics", "更新原会话");
				SharedPreferences.Editor editor = prefs.edit();
				// Only start_millis and end_millis change, so duration and activities keep adding
				// up across a short gap.
				Long startTime = System.currentTimeMillis();
				editor.putLong(keyStartMillis, startTime);
				editor.putLong(keyEndMillis, -1);
				editor.commit();
			}
		}
	}
	
	final void sendPendingEvents(Context context) {
		//加载本地保存的文件
		
			this.eventFile = context.getPackageName() + eventSuffix;//文件
			// Uploads the pending event file directly and deletes it only after a successful
			// upload; if that fails the same events are still moved into the next body by
			// packBody.
			JSONObject json = DeviceInfo.readJsonFile(context, this.eventFile);
			//生成event
			JSONObject temp = new JSONObject();
			if (json != null) {
				// keyEvent and eventType are both "event", so the check and the read refer to the
				// same array.
				if (json.isNull(keyEvent) == false) {
					try {
						temp.put(eventType, json.getJSONArray(eventType));
						//生成send_JSON
						JSONObject send_JSON=new JSONObject();
						header=DeviceInfo.collectDeviceInfo(context);
						send_JSON.put(keyHeader, header);
						send_JSON.put(keyBody, temp);
						//发送数据
						AnalyticsLog.log("BelviniaAnalytics", "定时发送"+send_JSON.toString());
						boolean data = upload(send_JSON.toString());
						if (data) {
							DeviceInfo.deleteStoredFile(context, this.eventFile);// 删除本地事件
							AnalyticsLog.log("BelviniaAnalytics", "删除本地事件文件");
						}
						else
							AnalyticsLog.log("BelviniaAnalytics", "发送失败");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		
	}
	/**
	 * APP crash记录
	 * @param context
	 */
	final void saveErrorLog(Context context) {
		// The empty report readLogcat returns, for no exception naming the package or a logcat
		// failure, leaves the previous error preferences untouched; otherwise date, time and log
		// text replace them for packBody to pick up.
		String report = readLogcat(context);
		if (report != "") {
			String date_time = formatTime(-1);
			String date = date_time.split(" ")[0];
			String time = date_time.split(" ")[1];
			SharedPreferences.Editor editor = getErrorPrefs(context).edit();
			editor.putString("date", date);
			editor.putString("time", time);
			editor.putString("context", report);
			editor.commit();
		}
	}
	
}
