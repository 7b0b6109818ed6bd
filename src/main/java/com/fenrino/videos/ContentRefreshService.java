package com.fenrino.videos;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.fenrino.exceptions.HDException;
import com.fenrino.middlelayer.xml.JsonParser;
import com.fenrino.thailanddubsmash.R;
import com.fenrino.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.apache.commons.lang3.RandomUtils;

/**
 * Runs on a worker thread; checks for new videos at most once every six hours and notifies when
 * the count grows.
 */
public class ContentRefreshService extends IntentService {
	  
	  private final String TAG = "App Refresh Service";
	  public int currentVideoCount = 0;
	  
	  /**
	   * A constructor is required, and must call the super IntentService(String)
	   * constructor with a name for the worker thread.
	   */
	  public ContentRefreshService() {
	      super("AppRefreshService");
	  }

	  /**
	   * The IntentService calls this method from the default worker thread with
	   * the intent that started the service. When this method returns, IntentService
	   * stops the service, as appropriate.
	   */

	  @Override
	  protected void onHandleIntent(Intent intent) {
		  long lastRefreshTime = getSharedPreferences("refreshTime", MODE_PRIVATE).getLong("lastRefreshTime", 0);
		  this.currentVideoCount = GetCurrentVideoCount();
		  // On the first run only the timestamp is stored, and nothing is fetched.
		  if(lastRefreshTime == 0){
			// Store current time into preferences. Don't update the application
			// This is the first time the application has be run. So don't update DB
			SharedPreferences pref = getSharedPreferences("refreshTime", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong("lastRefreshTime", System.currentTimeMillis());
			editor.commit();
		  }else if((System.currentTimeMillis() - lastRefreshTime)>(6*60*60*1000)){
			 GetAllVideoList();
			 // Store current time into preferences. Update the application
			  SharedPreferences pref = getSharedPreferences("refreshTime", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// The timestamp is updated even when the fetch fails, so a failed fetch is retried
				// only after six hours.
				editor.putLong("lastRefreshTime", System.currentTimeMillis());
				editor.commit();
		  }
	  }
	  
	  public void GetAllVideoList() {
		  int newVideoCount = 0;
		  String response;
		  String url = "http://content-service.example/getVideos?lang=thai";
		  //Getting json from the servlet
		  response = NetworkUtils.NetworkManagerSync(url, "get", null);
		  if(response != null){
			try {
				Gson gson = new Gson();
				VideoItemResponse jsonResponse = gson.fromJson(response, VideoItemResponse.class);
				// Check if at least one video is available
				if(jsonResponse != null && jsonResponse.getItemList() != null && jsonResponse.getItemList().size() != 0){
					//Add the number of videos in the last fetched response. So we can compare with
					//current number of videos in memory & tell the user about the number of new 
					//videos if > 0
					newVideoCount += jsonResponse.getItemList().size();
					// Overwrites the cache that GetCurrentVideoCount reads, so the next run
					// compares against this response.
					new JsonParser<VideoItemResponse>().Serialize(jsonResponse, getApplicationContext().getCacheDir()+"/videos-cached.txt");
				}
			} catch (IllegalStateException e) {
				// malformed response is ignored
			} catch (JsonSyntaxException e) {
				// malformed response is ignored
			}	catch (HDException e) {
				e.printStackTrace();
			}
		  }
			// Called even when the fetch fails; newVideoCount stays 0, so no notification is
			// posted.
			pushNotification(currentVideoCount, newVideoCount);
		  
	  }
	  
	  /**
	   * Returns 0 if the cache file is missing or unreadable, so any fetched list then counts as
	   * new.
	   */
	  public int GetCurrentVideoCount(){
		  int currentVideoCount = 0;
		  try{
			  VideoItemResponse cachedVideoList = new JsonParser<VideoItemResponse>().DeSerialize(getApplicationContext().getCacheDir()+"/videos-cached.txt", VideoItemResponse.class);
			  currentVideoCount += cachedVideoList.getItemList().size();
		  }catch(Exception e){
			  try{
				  e.printStackTrace();
			  }catch(Exception  ex){
				  ex.printStackTrace();
			  }
		  }

		  return currentVideoCount;
	  }
	  
	  private void pushNotification(int oldVideoCount, int newVideoCount){
		  // Only growth notifies; e.g. 40 cached and 45 fetched gives "5 Trending videos".
		  if((newVideoCount - oldVideoCount) > 0){
				Intent intent = new Intent(getApplicationContext(), TabViewActivity.class);
				intent.setAction(Intent.ACTION_VIEW); 
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_UPDATE_CURRENT with a fixed request code reuses one PendingIntent and
				// refreshes its extras.
				PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				    
				NotificationManager mNotifyManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
				mBuilder.setContentTitle("New Dubsmash Videos")
				    .setContentText((newVideoCount - oldVideoCount) + " Trending videos, click to watch").setSmallIcon(R.drawable.notification)
				    .setContentIntent(pIntent)
				    .setStyle(new NotificationCompat.BigTextStyle()
				        .bigText("We have added " + (newVideoCount - oldVideoCount) + " new trending videos, click to watch"));
				
				// A random ID from 1 to 999 lets notifications stack, though two may collide and
				// replace each other.
				mNotifyManager.notify(RandomUtils.nextInt(1, 1000), mBuilder.build());
			}
	  }

}
