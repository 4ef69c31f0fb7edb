/*
 * Keeps app state in files and in memory. Keyword and shop histories are JSON arrays under the
 * package data directory, deduplicated and trimmed to the five newest entries, and readJsonArray
 * reads them back. A DataSet is written as JSON text for loadResult, and other objects use Java
 * serialization for loadOrder, loadAddress, loadString and loadMap, all under a private file name
 * given as key. Loaders print the stack trace and return null on failure. getBitmapCache creates
 * one shared bitmap cache on demand, and clearBitmapCache empties it.
 */
package com.welvemex.hualala.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.DatasetCodec;
import com.welvemex.hualala.json.Field;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.resource.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CacheHelper {

    /**
     * Created on the first getBitmapCache call and shared afterwards; null before that.
     */
    private static LruCache<String, Bitmap> bitmapCache;
    
    /**
     * Returns keywords newest first. The result is null when the file is missing or cannot be read
     * or parsed, and an empty list for an empty stored array.
     */
    public static ArrayList<String> loadKeywordHistory(Context context){
    	ArrayList<String> list = null;
    	String s = getKeywordHistoryDir();
    	// One file per gruop_id string, the same name that saveKeywordHistory writes.
    	File file = new File(s+ "/keyword"+context.getString(R.string.gruop_id)+".txt");
		if (!(file.exists())) {
		} 
		else {
			try {
					// Reads with the platform default charset, the same one that getBytes uses
					// when saveKeywordHistory writes.
					InputStreamReader inputReader = new InputStreamReader(new FileInputStream(file));
					BufferedReader bufReader = new BufferedReader(inputReader);
					StringBuffer buffer = new StringBuffer();
					char[] buffCount = new char[8192];
					int readCount = 0;
					while ((readCount = bufReader.read(buffCount)) != -1) {
						buffer.append(buffCount, 0, readCount);
					}
					JSONArray array = new JSONArray(buffer.toString());
					int size = array.length();
					list = new ArrayList<String>();
					// Reads from the end because saveKeywordHistory appends the newest entry, so a
					// file holding [a, b, c] gives [c, b, a].
					for(int i = 0; i< size;i++){
					    JSONObject obj = (JSONObject)array.get(size-i-1);
					    String keyword = obj.getString("keyword");
						list.add(keyword);
					}
					
					inputReader.close();
					bufReader.close();

				} catch (Exception e) {
					e.printStackTrace();
					list = null;
				}
		 }
    	
    	return list;
    }
    
    /**
     * With the usual /data data directory this yields /data/data/<package>/HUALALASKEYWORDHISTORY.
     */
    private static String getKeywordHistoryDir(){
    	String path = "/data"+  Environment.getDataDirectory().getAbsolutePath() + "/" +HualalaApp.getAppContext().getPackageName()+ "/HUALALASKEYWORDHISTORY";
		return path;
	}
    
    /**
     * Moves keyword to the end of the stored list, drops its earlier copies and keeps the last
     * five entries. Errors from building the JSON or writing the file are thrown to the caller.
     */
    public static  void saveKeywordHistory(Context context ,String keyword) throws IOException, JSONException {

    	String jsonDir = getKeywordHistoryDir();
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("keyword", keyword);
			
		File dirFile = new File(jsonDir);
		File file = new File(jsonDir+ "/keyword"+context.getString(R.string.gruop_id)+".txt");
		if (file.exists()) {

					int cnt = readJsonArray(file).length();
					int index =0;
					JSONArray array = new JSONArray();
					String content = "";
					// Copies the stored entries except those equal to the new keyword, so saving b
					// on [a, b, c] gives [a, c] before the append.
					for (int j = 0; j < cnt; j++) {
						readJsonArray(file).get(j);
						index = array.length();
						JSONObject obj = (JSONObject)readJsonArray(file).get(j);
						if(!jsonObj.getString("keyword").equals(obj.getString("keyword"))){
							array.put(index, obj);
							index = array.length();
						}
						
					}
					// The new entry goes last; index equals array.length() at this point, so put
					// appends.
					array.put(index, jsonObj);
					int size = array.length();
					// Keeps only the five newest entries: six entries [a, b, c, d, e, f] become
					// [b, c, d, e, f].
					if(size >5){
						JSONArray array2 = new JSONArray();
						for(int i = size -5;i < size;i++){
							array2.put((JSONObject)array.get(i));
						}
						content = array2.toString();
					}else{
						content = array.toString();
					}
										
					// Overwrites the whole file with the trimmed array.
					FileOutputStream fOut = new FileOutputStream(file);
					fOut.write(content.getBytes());
					fOut.flush();
					fOut.close();
		} else {
					JSONArray array = new JSONArray();
					array.put(0, jsonObj);
					String content = array.toString();
		
					// First save: creates the directory chain and the file, then writes a
					// one-entry array.
					dirFile.mkdirs();
					file.createNewFile();
					FileOutputStream fOut = new FileOutputStream(file);
					fOut.write(content.getBytes());
					fOut.flush();
					fOut.close();
		}

    }

    /**
     * Needs getBitmapCache to have run first, since the field is read directly.
     */
    public static void clearBitmapCache() {
        bitmapCache.clear();
    }
    
    /**
     * Uses the same scheme as saveKeywordHistory but matches on shopId from shopInfo.toJson(). A
     * repeat visit moves the shop to the end, and at most five shops are kept.
     */
    public static void saveShopHistory(Context context,ShopSearchItemInfo shopInfo) throws IOException, JSONException {

			String appName = context.getString(R.string.gruop_id);
			String jsonDir = "";
			// Nothing is saved unless StorageUtil.isStorageReady() returns true.
			if (StorageUtil.isStorageReady()) {
				 jsonDir = getShopHistoryDir();
			}else{
				return;
			}
			JSONObject jsonObj = shopInfo.toJson();
			
			File dirFile = new File(jsonDir);
			// The file name includes the gruop_id string, so each group keeps its own history.
			File file = new File(jsonDir+ "/seeShopList"+appName+".txt");
			if (file.exists()) {

						int cnt = readJsonArray(file).length();
						int index =0;
						JSONArray array = new JSONArray();
						String content = "";
						
						for (int j = 0; j < cnt; j++) {
							readJsonArray(file).get(j);
							index = array.length();
							JSONObject obj = (JSONObject)readJsonArray(file).get(j);
							// Entries are matched on the shopId string, and org.json's getString
							// throws JSONException when a stored entry has no shopId.
							if(!jsonObj.getString("shopId").equals(obj.getString("shopId"))){
								array.put(index, obj);
								index = array.length();
							}
							
						}
						array.put(index, jsonObj);
						
						int size = array.length();
						// Trims to the five newest entries, as saveKeywordHistory does.
						if(size >5){
							JSONArray array2 = new JSONArray();
							for(int i = size -5;i < size;i++){
								array2.put((JSONObject)array.get(i));
							}
							content = array2.toString();
						}else{
							content = array.toString();
						}
									
						FileOutputStream fOut = new FileOutputStream(file);
						fOut.write(content.getBytes());
						fOut.flush();
						fOut.close();
			} else {
						// First visit: creates the directories and the file, then writes a
						// one-entry array.
						JSONArray array = new JSONArray();
						array.put(0, jsonObj);
						String content = array.toString();
			
						dirFile.mkdirs();
						file.createNewFile();
						FileOutputStream fOut = new FileOutputStream(file);
						fOut.write(content.getBytes());
						fOut.flush();
						fOut.close();
			}

		}

    /**
     * 读取json数组对象
     * */
    public static JSONArray readJsonArray(File file) {
        // Reads the whole file as text in 8192-character chunks and parses it as a JSON array. Any
        // failure, including a missing file or malformed JSON, gives null.
        JSONArray array = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    new FileInputStream(file));
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuffer buffer = new StringBuffer();
            char[] buffCount = new char[8192];
            int readCount = 0;
            while ((readCount = bufReader.read(buffCount)) != -1) {
                buffer.append(buffCount, 0, readCount);
            }
            array = new JSONArray(buffer.toString());
            inputReader.close();
            bufReader.close();

        } catch (Exception e) {
            e.printStackTrace();
            array = null;
        }
        return array;
    }
	    

    
    /**
     * Builds the data set as text and writes it to the private file key, replacing earlier
     * content. Each section is added only when it is non-empty: page only when pageSize > 0. A
     * null dataSet writes "{}". Errors are only printed. A DataSet argument picks this overload,
     * and loadResult reads it back.
     */
    public static  void saveObject(String key, DataSet dataSet) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            
            // Values are quoted as strings, so pageNo 2 and pageSize 10 become "pageNo": "2" and
            // "pageSize": "10".
            if (dataSet != null && dataSet.getPageSize() > 0) {
                builder.append("\"page\": {");
                builder.append("\"pageNo\": \"" + dataSet.getPageNo() + "\",");
                builder.append("\"pageSize\": \"" + dataSet.getPageSize() + "\"");
                builder.append("},");
            }
            
            if (dataSet != null && dataSet.getProperties().size() > 0) {
                builder.append("\"properties\": {");
                // The counter i adds a comma after every entry except the last.
                int i = 0;
                Map<String, String> mapProperties = dataSet.getProperties();
                for (Map.Entry<String, String> entry : mapProperties.entrySet()) {
                    i++;
                    builder.append("\"" + entry.getKey() +"\": \"" + entry.getValue() + "\"");
                    if (i < mapProperties.size()){
                        builder.append(",");
                    }
                }
                
                // The closing brace takes a comma only when records or datasets follow; properties
                // {a: 1} alone give {"properties": {"a": "1"}}.
                if (dataSet.getDataSets().size() <= 0 && dataSet.getRecords().size() <= 0){
                    builder.append("}");
                } else {
                    builder.append("},");
                }
            }
            
            if (dataSet != null && dataSet.getRecords().size() > 0) {
                builder.append("\"records\": [");
                int i = 0;
                List<Record> listRecord = dataSet.getRecords();
                for (Record record: listRecord) {
                    builder.append("{");
                    int j =0;
                    List<Field> listfields = record.getFields();
                    // Each field is written as its key's name and its value, both in quotes, with
                    // the same last-comma rule keyed on j.
                    for (Field field: listfields) {
                        j++;
                        builder.append("\"" + field.getKey().getName() + "\": \"" + field.getValue() + "\"");
                        if (j <listfields.size()) {
                            builder.append(",");
                        }
                    }
                    
                    i++;
                    builder.append("}");
                    
                    if (i < listRecord.size()) {
                        builder.append(",");
                    }
                }
                
                // A comma follows the records array only when the datasets section comes next.
                if (dataSet.getDataSets().size() > 0) {
                    builder.append("],");
                } else {
                    builder.append("]");
                }
            }
            
            // Sub data sets are the last section, so their closing brace never needs a comma.
            if (dataSet != null && dataSet.getDataSets().size() > 0) {
                builder.append("datasets: {");
                int i = 0;
                List<DataSet> listdataSets = dataSet.getDataSets();
                for (DataSet subDataSet: listdataSets) {
                    i++;
                    // Each sub data set is written under its name, with the DatasetCodec.toText
                    // output inside braces.
                    builder.append(subDataSet.getName() + ": {");
                    builder.append(DatasetCodec.toText(subDataSet));
                    builder.append("}");
                    if (i < listdataSets.size()) {
                        builder.append(",");
                    }
                }
                
                builder.append("}");
            }
            
            builder.append("}");
            
            // key is used as a file name in the app's private files area.
            OutputStream os = HualalaApp.getInstance().openFileOutput(key, Context.MODE_PRIVATE);
            os.write(builder.toString().getBytes());
            os.close();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * Writes obj with Java serialization under the private file key, replacing earlier content,
     * for the load methods below to read back. An object that is not Serializable makes
     * writeObject throw, and that exception is only printed.
     */
    public static  void saveObject(String key, Object obj) {
        try {
            OutputStream os = HualalaApp.getInstance().openFileOutput(key, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(obj);
            oos.close();
            os.close();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }


    /**
     * Reads the file key as text, parses it with fastjson and converts it with DatasetCodec.parse.
     * A missing file or any parse error gives null.
     */
    public static DataSet loadResult(String key) {
        DataSet ds = null;
        FileInputStream is = null;
        try{
            is = HualalaApp.getInstance().openFileInput(key);
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            // Bytes are collected in 512-byte chunks and decoded only once the whole file is read,
            // so no multi-byte character is split.
            byte[] buffer = new byte[512];
            while ((ch = is.read(buffer)) != -1) {
                bytestream.write(buffer, 0, ch);
            }

            // Decoded with the platform default charset, the same one getBytes uses in saveObject.
            String jsonString = new String(bytestream.toByteArray());
            bytestream.close();
            is.close();

            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(jsonString);
            com.alibaba.fastjson.JSONObject obj;
            // Accepts both a bare object, as saveObject writes, and one wrapped in a data member,
            // whose content is then used instead.
            if (json.containsKey("data")) {
                obj = json.getJSONObject("data");
            } else {
                obj = json;
            }

            ds = DatasetCodec.parse(obj);
            
        } catch (Exception e){
        	e.printStackTrace();
        } finally {
            // Also reaches the stream when an exception skips the explicit close above.
            MiscUtils.closeQuietly(is);
        }
        
        return ds;
    }


    /**
     * Reads an object written by saveObject(String, Object). A missing file, or a stored object of
     * another type that fails the cast, gives null.
     */
    public static UserOrder loadOrder(String key) {
    	UserOrder t = null;
        FileInputStream is = null;
        try {
            is = HualalaApp.getInstance().openFileInput(key);
            ObjectInputStream ois = new ObjectInputStream(is);
            t = (UserOrder) ois.readObject();
            ois.close();
            is.close();
        } catch (Exception e) {
        	e.printStackTrace();
        	t = null;
        } finally {
            MiscUtils.closeQuietly(is);
        }
        
        return t;
    }

    /**
     * Same pattern as loadOrder, for a UserAddressInfo.
     */
    public static UserAddressInfo loadAddress(String key) {
    	UserAddressInfo t = null;
        FileInputStream is = null;
        try {
            is = HualalaApp.getInstance().openFileInput(key);
            ObjectInputStream ois = new ObjectInputStream(is);
            t = (UserAddressInfo) ois.readObject();
            ois.close();
            is.close();
        } catch (Exception e) {
        	e.printStackTrace();
        	t = null;
        } finally {
            MiscUtils.closeQuietly(is);
        }
        
        return t;
    }

    /**
     * Same pattern as loadOrder, for a String.
     */
    public static String loadString(String key) {
        String str = null;
        FileInputStream is = null;
        try {
            is = HualalaApp.getInstance().openFileInput(key);
            ObjectInputStream ois = new ObjectInputStream(is);
            str = (String) ois.readObject();
            ois.close();
            is.close();
        } catch (Exception e) {
        	e.printStackTrace();
        	str = null;
        } finally {
            MiscUtils.closeQuietly(is);
        }
        
        return str;
    }
    /**
     * Same pattern as loadOrder, for a HashMap. The cast is unchecked, so only the map type is
     * verified here, not the types of its entries.
     */
    public static HashMap<String, String> loadMap(String key) {
    	HashMap<String, String> map = null;
        FileInputStream is = null;
        try {
            is = HualalaApp.getInstance().openFileInput(key);
            ObjectInputStream ois = new ObjectInputStream(is);
            map = (HashMap<String, String>) ois.readObject();
            ois.close();
            is.close();
        } catch (Exception e) {
        	e.printStackTrace();
        	map = null;
        } finally {
            MiscUtils.closeQuietly(is);
        }
        
        return map;
    }

    /**
     * Sizes the cache on the first call from the memory class, which ActivityManager reports in
     * megabytes, so 64 gives 1024 × 1024 × 64 = 67108864 bytes. context is used only on that first
     * call.
     */
    public static LruCache<String, Bitmap> getBitmapCache(final Context context) {
        if (bitmapCache == null) {
            ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = mgr.getMemoryClass();
            final int size = 1024 * 1024 * memoryClass;
            if (bitmapCache == null) {
                bitmapCache = new BitmapLruCache(size);
            }
        }

        return bitmapCache;
    }


    /**
     * Result ends with a slash: <storage path>/HUALALA<gruop_id>/.
     */
    public static String getHualalaDir(){
		return StorageUtil.getStoragePath() + "/HUALALA"+HualalaApp.getInstance().getResources().getString(R.string.gruop_id)+"/";
    }

    /**
     * Package data path built like getKeywordHistoryDir but ending in HUALALAHISTORYSHOP;
     * saveShopHistory writes its file under it.
     */
    public static String getShopHistoryDir(){
    	String path = "/data"+  Environment.getDataDirectory().getAbsolutePath() + "/" +HualalaApp.getAppContext().getPackageName()+ "/HUALALAHISTORYSHOP";
		return path;
	}
}
