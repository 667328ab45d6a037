/*
 * Loads a web page of posts, pulls titles, links, dates and body text out of its HTML line by
 * line, and lists them; a tap opens CustomActivity with the chosen post. onCreate sizes the
 * window, sets the layout, starts the background loader and wires the item click. The loader fills
 * parallel lists while reading, pairs them by index into FeedResults objects, and onPostExecute
 * hands those to the list adapter. The reload action restarts the activity with its own intent, so
 * the whole load runs again.
 */
package com.solrenix.DFWScanner;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrenix.DFWScannerVersion3.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ScannerActivity extends Activity {
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		//Get Screen Size
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			// Same exact-pixel height table as the other screens; 815 dp at density factor 3.0
			// becomes 2445 px.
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
		
	        setContentView(R.layout.activity_scanner);
	        
	        // The loader runs asynchronously, so the list has no adapter yet when the click
	        // listener is attached below; onPostExecute sets it later.
	        LoadFeedASYNC loader = new LoadFeedASYNC();
	        loader.execute();

	         ListView lv = (ListView) findViewById(R.id.frListView);
	        
	 
	         lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 		    @Override
	 		    public void onItemClick(AdapterView<?> parent, View v,
	 		            int position, long id){
	 		    	// The cast relies on the adapter set in onPostExecute returning FeedResults
	 		    	// items.
	 		    	FeedResults fullObject = (FeedResults)lv.getItemAtPosition(position);
	 		        Intent i = new Intent(getApplicationContext(), CustomActivity.class);
	 		        // These extra keys must match the ones CustomActivity reads.
	 		        i.putExtra("Title", fullObject.getTitle());
	 		        i.putExtra("Content", fullObject.getContent());
	 		        i.putExtra("Link", fullObject.getLink());
	 		        i.putExtra("Time", fullObject.getTime());
	 		        startActivity(i);
	 		    }
	 		});
	  }
	  /*
	   	----------------------------
	    ASYNCTASK LOADS THE FEED PAGE
		----------------------------
	  */
		private class LoadFeedASYNC extends AsyncTask<Void, Void, ArrayList<FeedResults>>{

			@Override
			protected ArrayList<FeedResults> doInBackground(Void... params) {
				// A positive value lowers this thread's scheduling priority so the UI thread is
				// favoured.
				android.os.Process.setThreadPriority(9);
				// Parallel lists, one entry per post; post i is built from element i of each, so
				// they must grow in step.
				ArrayList<String> homeReference = new ArrayList<String>();
				ArrayList<String> date = new ArrayList<String>();
				ArrayList<String> day = new ArrayList<String>();
				ArrayList<String> title = new ArrayList<String>();
				ArrayList<String> content = new ArrayList<String>();
				// has marks that the next line may carry paragraph text; contenttext gathers one
				// post's body until its footer line.
				boolean has = false;
				String contenttext = "";
				
				  HttpClient httpclient = new DefaultHttpClient();
			        HttpGet feedRequest = new HttpGet("http://feed.example/");

			        try {

			                HttpResponse response = httpclient.execute(feedRequest);                    
			                InputStream is = response.getEntity().getContent();
			                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			                StringBuilder sb = new StringBuilder();
			                String line = null;
			                while ((line = reader.readLine()) != null) {
			                	// The whole page is kept in sb, but the parsing below looks only
			                	// at the current line.
			                	sb.append(line); 

			                	if(line.contains("<h2 class=\"entry-title\"><a href=")){
			                		// On a line like <h2 class="entry-title"><a href="X">T</a>,
			                		// the fourth quote-delimited field is X and the text after the
			                		// second > up to the next < is T.
			                		homeReference.add(line.split("\"")[3]);
			                		// The listed entity codes and any remaining semicolons are
			                		// removed from the title rather than turned into characters.
			                		title.add(line.split(">")[2].split("<")[0].replaceAll("&#8221", "").replaceAll("&nbsp;", " ").replaceAll("&#8220", "").replaceAll("&#8217", "").replaceAll("&#8211", "").replaceAll(";",""));
				            	}
				                if(line.contains("datetime")){
				                     // The date is the fourth quote-delimited field and the day is
				                     // the text after the second >; a line shaped otherwise throws
				                     // an index error, which the generic catch turns into an empty
				                     // list.
				                     date.add(line.split("\"")[3]); 
				                     day.add(line.split(">")[2].split("<")[0]);
				                }
				                				                
				                // Reached on the line after an entry-content or <p> line; clearing
				                // the flag means only that one following line is considered.
				                if(has == true){
				                	has = false;
				                	// The line is kept only if it also holds <p>, with any span
				                	// from <a href= to </a> removed; other lines add nothing.
				                	if(line.contains("<p>")){
				                		if(line.contains("<a href")){
				                			line = line.replaceAll("<a href=.*?</a>", "");
				                		}
				                		contenttext = contenttext.concat(line);
				                	}
				                	// Strips the listed span and div tags, line breaks and entity
				                	// codes from the whole gathered text, turning <p> into a
				                	// newline and &#8211 into a hyphen, then drops every
				                	// semicolon.
				                	for(int i = 0 ; i < 5; i++){
						                contenttext = contenttext.replaceAll("<span class=\"userContent\">", "");
						                contenttext = contenttext.replaceAll("<span class=\"text_exposed_show\">", "");
						                contenttext = contenttext.replaceAll("<span class=\"text_exposed_show\">", "");
						                contenttext = contenttext.replaceAll("<span class=\"text_exposed_hide\">", "");
						                contenttext = contenttext.replaceAll("<div class=\"text_exposed_root text_exposed\">", "");
						                contenttext = contenttext.replaceAll("<br />", "");
						                contenttext = contenttext.replaceAll("</p>", "");
						                contenttext = contenttext.replaceAll("<p>", "\n");
						                contenttext = contenttext.replaceAll("&#8217", "");
						                contenttext = contenttext.replaceAll("&#8220", "");
						                contenttext = contenttext.replaceAll("&#8221", "");
						                contenttext = contenttext.replaceAll("&#8211", "-");
						                contenttext = contenttext.replaceAll("&nbsp", "");
						                contenttext = contenttext.replaceAll("PIC ;", "");
						                contenttext = contenttext.replaceAll(";", "");
				                	}
				                }	                				                
				                // continue skips the checks below for this line, and has makes the
				                // next line a text candidate.
				                if(line.contains("<div class=\"entry-content\">")){
				                	has = true;
				                	continue;
				                }
				                // A paragraph line adds a newline; if the next line also holds
				                // <p>, it is appended above and then adds another newline here.
				                if(line.contains("<p>")){
				                	has = true;
				                	contenttext = contenttext.concat("\n");
				                	continue;
				                }
				                // The footer closes a post: its gathered text is trimmed and
				                // stored, and contenttext is reset for the next post.
				                if(line.contains("<footer class=\"entry-meta\">")){
				                	String trimmed = contenttext;
				                	// Removes the first three newlines wherever they occur and
				                	// then the first five whitespace characters, dropping the
				                	// leading breaks the paragraph handling adds.
				                	trimmed = trimmed.replaceFirst("\n", "");
				                	trimmed = trimmed.replaceFirst("\n", "");
				                	trimmed = trimmed.replaceFirst("\n", "");
				                	trimmed = trimmed.replaceFirst("\\s", "");
				                	trimmed = trimmed.replaceFirst("\\s", "");
				                	trimmed = trimmed.replaceFirst("\\s", "");
				                	trimmed = trimmed.replaceFirst("\\s", "");
				                	trimmed = trimmed.replaceFirst("\\s", "");
				                	
				                	// Each footer adds one body, so content lines up with title
				                	// only if every post has exactly one footer.
				                	content.add(trimmed);
				                	contenttext = "";
				                	continue;
				                }
				           }
			                is.close();
			                String page = sb.toString();
			                ArrayList<FeedResults> feedList =  new ArrayList<FeedResults>();
			                
			                // Posts are counted by titles; if any other list is shorter, get
			                // throws, the generic catch runs and an empty list is returned.
			                for(int i = 0; i < title.size(); i++){
			                	FeedResults fr = new FeedResults();
			                	fr.setTitle(title.get(i));
			                	// Joins the two date fields with " | ", so date D and day Mon give
			                	// "D | Mon".
			                	fr.setTime(date.get(i)+" | "+day.get(i));
			                	fr.setContent(content.get(i));
			                	fr.setLink(homeReference.get(i));
			                	// The summary is the same body flattened to one line by turning
			                	// newlines into spaces.
			                	fr.setSummary(content.get(i).replaceAll("\n", " "));
			                	feedList.add(fr);
			             	}

			                return feedList;
			        } catch (ClientProtocolException e) {
			                e.printStackTrace();
			        } catch (IOException e) {
			                e.printStackTrace();
			        } catch (IllegalStateException e) {
			                e.printStackTrace();
			        } catch (Exception e) {
			                e.printStackTrace();
			        }

				// Any failure while fetching or parsing ends here, so onPostExecute always
				// receives a list, possibly empty.
				return new ArrayList<FeedResults>();
			}

			//Show the feed once the page is loaded, off the UI thread
			@Override
			protected void onPostExecute(ArrayList<FeedResults> result) {
				((ListView) findViewById(R.id.frListView)).setAdapter(new MyCustomBaseAdapter(ScannerActivity.this, result));
			}
			
		}
		
		//Set up options menu with a reload action in the action bar
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.scanner, menu);
			// The custom action bar layout is shown in place of the standard title.
			ActionBar ab = getActionBar();
			ab.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
			ab.setCustomView(R.layout.action_bar_scanner);
			
			return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			    // Handle action bar item clicks here.
			    switch (item.getItemId()) {
			        case R.id.action_reload:
			        	 // The dialog is shown just before this activity finishes.
			        	 AlertDialog.Builder builder = new AlertDialog.Builder(ScannerActivity.this).setTitle("Reloading Feed...");
				         AlertDialog dialog = builder.create();
				         dialog.show();
				         
			        	// Relaunching the same intent starts a new instance without a transition,
			        	// and its onCreate runs the loader again; that restart is what reloads the
			        	// feed.
			        	getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			        	finish();
			        	startActivity(getIntent());
			            return true;
			        default:
			            return super.onOptionsItemSelected(item);
			    }
		}				 
}
