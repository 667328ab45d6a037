/*
 * Lists radio streaming feeds under section headers and opens the chosen feed's address in
 * whatever app handles it. onCreate sizes the window, shows a notice about needing a streaming app
 * unless a stored preference turns it off, creates the adapter and starts a background task. The
 * task posts to a stations service and parses its JSON into rows of header, name, url, name, url,
 * with a built-in row of streaming apps first. onPostExecute feeds those rows into the adapter and
 * fills nameUrl, which onListItemClick uses to map a clicked name back to its url.
 */
package com.solrenix.DFWScanner;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solrenix.DFWScannerVersion3.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioActivity extends ListActivity {
	/**
	 * Replaced wholesale in onPostExecute by the task's result; each inner list holds a header at
	 * index 0 followed by name and url pairs.
	 */
	ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		
	
   private CustomAdapter mAdapter;   
   //Cheap way to hold names and urls of streaming feeds
   Map<String, String> nameUrl = new HashMap<String, String>();
	  
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_radio);
	        //-------------------------------------
	        //Get Screen Size
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			// Same exact-pixel height table as the other screens; on a screen with density factor
			// 1.5 the 540 dp default becomes 810 px.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			
			//Size the window for the screen height and density
			if(height ==800 && dm.densityDpi !=DisplayMetrics.DENSITY_TV){
				 LayoutParams params = this.getWindow().getAttributes();
			        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			        		480, 
			                this.getResources().getDisplayMetrics());
			        params.gravity = Gravity.TOP;
			        this.getWindow().setAttributes(params);
			}else if(height ==800 && dm.densityDpi ==DisplayMetrics.DENSITY_TV){
				 LayoutParams params = this.getWindow().getAttributes();
			        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			        		550, 
			                this.getResources().getDisplayMetrics());
			        params.gravity = Gravity.TOP;
			        this.getWindow().setAttributes(params);
			}else if(height == 1232){
				LayoutParams params = this.getWindow().getAttributes();
		        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        		1140, 
		                this.getResources().getDisplayMetrics());
		        params.gravity = Gravity.TOP;
		        this.getWindow().setAttributes(params);
			}else if(height ==1216 || height ==1824 ) {
				LayoutParams params = this.getWindow().getAttributes();
		        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        		815, 
		                this.getResources().getDisplayMetrics());
		        params.gravity = Gravity.TOP;
		        this.getWindow().setAttributes(params);
			}else{
				LayoutParams params = this.getWindow().getAttributes();
		        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        		540, 
		                this.getResources().getDisplayMetrics());
		        params.gravity = Gravity.TOP;
		        this.getWindow().setAttributes(params);
			}
			//-------------------------------------
	        SharedPreferences pref =  this.getSharedPreferences("DFWScanner",MODE_PRIVATE);
	    	// A missing key counts as true, so the notice shows on first launch and keeps showing
	    	// until a false is stored.
	    	boolean show = pref.getBoolean("show", true);
	    	
	    	if(show){
		    	CharSequence[] items = {"Don't show this message"};
		    	  
		    	View checkBoxView = View.inflate(RadioActivity.this, R.layout.checkbox, null);
		        // The id comes from the appcompat resource class, so the inflated checkbox layout
		        // must use that id for the lookup to find it.
		        final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(android.support.v7.appcompat.R.id.checkbox);
		        checkBox.setText("Don't show this message again");
		        
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setTitle("Radio Streaming App Required");
		        builder.setMessage("In order to listen to these radio feeds, you will need to have installed an appropriate streaming app. One of these FREE apps is Serve Stream, which you can install from the Google Play Store by clicking on the INSTALL button. You can also find a list of FREE streaming apps from the Radio Page.");
		        // Not cancelable, so the dialog closes only through one of its two buttons; only
		        // OK stores the opt-out, and INSTALL leaves the notice to show again next time.
		        builder.setView(checkBoxView).setCancelable(false)
		               .setPositiveButton("INSTALL", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   	String url ="https://play.google.com/store/apps/details?id=net.sourceforge.servestream&hl=en&referrer=utm_source%3Dgoogle%26utm_medium%3Dorganic%26utm_term%3Dserve+stream+android&pcampaignid=APPU_1_ULVoVYPhC4OwsAXsuYDQBw";
	                       // Opens the store page through any app that handles a view intent for
	                       // that address.
	                       Intent i = new Intent(Intent.ACTION_VIEW);
	                       i.setData(Uri.parse(url));
	                       startActivity(i);}
		               })
		               .setNegativeButton("OK", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   if (checkBox.isChecked())
		                	   {
		                	       // Save in preferences
		                    	   SharedPreferences prefs = getSharedPreferences("DFWScanner", MODE_PRIVATE);
		                    	   SharedPreferences.Editor editor = prefs.edit();
		                           // commit writes synchronously, so the flag is saved before the
		                           // dialog is dismissed.
		                           editor.putBoolean("show", false);
		                           editor.commit();
		                           
		                	   }
		                	   dialog.dismiss();
		                   }
		               }).show();

	    	} 
	
	    
	    	// The adapter must exist before the task starts, since onPostExecute adds items to it
	    	// on the UI thread.
	    	mAdapter = new CustomAdapter(this);
			  
		    AboutAsyncTask task = new AboutAsyncTask();
			task.execute();
	       
	    }
	    
	    @Override
		protected void onListItemClick(ListView l, View v, int pos, long id){
	    	// The row's text is looked up as a name in nameUrl; a text with no entry there gives a
	    	// null url.
	    	String name = mAdapter.getItem(pos);
	    	String url = nameUrl.get(name);
	    	Intent i = new Intent(Intent.ACTION_VIEW);
		     i.setData(Uri.parse(url));
		     startActivity(i);
		
	    }
	    




		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			// DISPLAY_SHOW_CUSTOM is the only display option set, so the custom bar layout
			// replaces the standard title.
			ActionBar ab = getActionBar();
			ab.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
			ab.setCustomView(R.layout.action_bar_radio);

			return true;
		}
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        return super.onOptionsItemSelected(item);
	    }
	    
	    
	    /**
	     * Fetches and parses the station data off the UI thread and hands the rows to
	     * onPostExecute; its local rows list shadows the activity field until then.
	     */
	    private class AboutAsyncTask extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>>{
			@Override
			protected ArrayList<ArrayList<String>> doInBackground(Void... params) { 
				InputStream is = null;
		        String result = "";
		        String url = "https://stations.example/server/dfwscanner/getStations.php";
		        ArrayList<String> singleRow = new ArrayList<String>();
				ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
				        
		        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		        try {
		            HttpClient httpClient = new DefaultHttpClient();
		            HttpPost httpPost = new HttpPost(url);
		            // The form parameter list is empty, so the request is a POST with no fields.
		            httpPost.setEntity(new UrlEncodedFormEntity(param));
		            HttpResponse response = httpClient.execute(httpPost);
		            HttpEntity entity = response.getEntity();
		            is = entity.getContent();
		        } catch (UnsupportedEncodingException e) {
		            Log.e("UnsupportedEncodingException", e.toString());
		            e.printStackTrace();
		        } catch (ClientProtocolException e) {
		             Log.e("ClientProtocolException", e.toString());
		             e.printStackTrace();
		        } catch (IllegalStateException e) {
		            Log.e("IllegalStateException", e.toString());
		            e.printStackTrace();
		        } catch (IOException e) {
		             Log.e("IOException", e.toString());
		             e.printStackTrace();
		        }
		        try {
		        	// If the request failed, is is still null, this read throws, the catch logs it
		        	// and result stays an empty string; the 8 sets the reader's buffer size in
		        	// characters.
		        	BufferedReader bReader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
		        	StringBuilder sBuilder = new StringBuilder();

		        	String line = null;
		        	while ((line = bReader.readLine()) != null) {
		        		// readLine drops line ends, so a newline is added back after each line.
		        		sBuilder.append(line + "\n");
		        	}

		        	is.close(); 
		        	result = sBuilder.toString();
		        } catch (Exception e) {
		        	Log.e("StringBuilding & BufferedReader", "Error converting result "+e.toString());
		        }
		        
		        //Add default streaming apps
		        singleRow.add("Free Radio Streaming Apps");
		        // The built-in row of streaming apps is added before any parsing, so the result is
		        // never empty even when the service fails.
		        singleRow.add("Serve Stream");
		        singleRow.add("https://play.google.com/store/apps/details?id=net.sourceforge.servestream&hl=en&referrer=utm_source%3Dgoogle%26utm_medium%3Dorganic%26utm_term%3Dserve+stream+android&pcampaignid=APPU_1_ULVoVYPhC4OwsAXsuYDQBw");
		        singleRow.add("XMTV Player");
		        singleRow.add("https://play.google.com/store/apps/details?id=com.xmtvplayer.watch.live.streams");
		        singleRow.add("Just Playlists");
		        singleRow.add("https://play.google.com/store/apps/details?id=org.journeyman.android.apps.justplaylists");
		        // A copy is added because singleRow is cleared and reused; adding it directly
		        // would leave every row sharing the same, later emptied, list.
		        rows.add(new ArrayList<String>(singleRow));
		        singleRow.clear(); 
				 
		        try {
		            // An empty result, as after a failed request, makes this constructor throw
		            // JSONException, leaving only the built-in row.
		            JSONArray jArray = new JSONArray(result);
		                    
		            for(int i=0;i<jArray.length();i++){
		               JSONObject jObject = jArray.getJSONObject(i);
		               // Each object needs a header string and a cells array, and each cell a name
		               // and url; a missing key throws JSONException and ends parsing.
		               String header = jObject.getString("header");
		               JSONArray jArrayCell = jObject.getJSONArray("cells");
		               singleRow.add(header);
		               for(int j=0; j < jArrayCell.length(); j++){
		            	   JSONObject jObjectCell = jArrayCell.getJSONObject(j);
		            	   String name =  jObjectCell.getString("name");
		            	   String link =  jObjectCell.getString("url");
		            	   // Name and url go in as a pair, so a header with two cells gives a row
		            	   // of five entries: header, name, url, name, url.
		            	   singleRow.add(name);
		            	   singleRow.add(link);
		               }
		               rows.add(new ArrayList<String>(singleRow));
		               singleRow.clear();     
		            }
		       } catch (JSONException e) {
		            Log.e("JSONException", "Error: " + e.toString());
		            // Rows finished before the failure are kept; a partly built singleRow is
		            // dropped.
		            return rows;
		       }
		        
			   return rows;       
			}

			//Fill the list once the stations are loaded, off the UI thread
			@Override
			protected void onPostExecute(ArrayList<ArrayList<String>> result) {
				// Runs on the UI thread after doInBackground; the result replaces the activity's
				// rows field, and a null becomes an empty list.
				rows = result;
				if(rows == null){
					rows = new ArrayList<ArrayList<String>>();
				}
				 for(int i = 0; i < rows.size(); i++){
					  for(int j = 0; j < rows.get(i).size(); j++){
						  // Index 0 is the header and odd indices are names with the url right
						  // after, so in a five-entry row j = 1 pairs with 2 and j = 3 with 4.
						  if(j ==0){
							  mAdapter.addSectionHeaderItem(rows.get(i).get(0));
						  }
						  if(j%2 !=0){
							  mAdapter.addItem(rows.get(i).get(j));
							  // j + 1 stays in range because every row the task builds holds an
							  // odd number of entries.
							  nameUrl.put(rows.get(i).get(j), rows.get(i).get(j+1));
							 }
					 }
				}

		        // The adapter is attached only after all items are added, so the list first
		        // appears with its full content.
		        setListAdapter(mAdapter);
			}
		}
	    
}
