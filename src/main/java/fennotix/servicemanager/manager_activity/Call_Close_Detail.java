/*
 * Shows the details of one call for one employee. It posts callid and empid from the launching
 * Intent to a details endpoint, reads the first customer, equipment, call and picture entries from
 * the JSON reply, and writes them into text views, with a fallback message for each missing value.
 * Once the reply is handled, init() puts the three picture addresses into a swipeable pager whose
 * left and right arrows follow the current page. The download button opens a dialog with the same
 * three pictures loaded by Picasso. Tapping one saves the bitmap on screen as a PNG under external
 * storage after a three-second wait.
 */
package fennotix.servicemanager.manager_activity;

import adapter.JSONParser;
import adapter.SlidingImage_Adapte;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import fennotix.servicemanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Call_Close_Detail extends AppCompatActivity {
    /**
     * callid and empid come from the launching Intent and are the two POST parameters of the
     * detail request.
     */
    String callid,empid;
    /**
     * Filled from the JSON reply. name starts as the Intent's "name" extra and keeps that value if
     * parsing fails before the customer entry is read. image1 to image3 are the three picture
     * addresses used by both the pager and the download dialog.
     */
    String name,email,mobile,address,model,alternate,attend,close,descrption,statuss,image,image1,image2,image3;
    TextView  nam,mob,add,attended,closed,des,mod,status,emai,serial;
    /**
     * Arrow indicators beside the pager, shown or hidden by init() and by the page listener
     * according to the current position.
     */
    LinearLayout left,right;
    String url ="https://203.0.113.10/servicemanager/emp_call_details.php";
    JSONArray jsonArray = null;
    JSONArray jsonArray1 = null;
    JSONArray jsonArray2 = null;
    JSONArray jsonArray4 = null;
    JSONArray jsonArray5= null;
    Bitmap bitMapImg;

    private ViewPager mPager;
    private static int currentPage = 0;
    String[] IMAGES;
    /**
     * Gets image1 to image3 appended on each init() call and is the list handed to the pager
     * adapter.
     */
    private ArrayList<String> ImagesArray = new ArrayList<String>();
    /**
     * Static, so it is shared by every instance of this activity; init() sets it to the number of
     * image entries.
     */
    private static int NUM_PAGES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so this order
        // is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.worklist_detail);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            // On API levels above Gingerbread this lifts all StrictMode thread checks, so disk or
            // network work on the main thread is not flagged here.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        getSupportActionBar().setTitle("FSR Detail View");
        right=(LinearLayout)findViewById(R.id.linearLayout4);
        LinearLayout download=(LinearLayout)findViewById(R.id.download_image);
        left = (LinearLayout)findViewById(R.id.left);
        final Intent in=getIntent();
        empid=in.getStringExtra("empid");
        callid=in.getStringExtra("callid");
        name=in.getStringExtra("name");
        image=in.getStringExtra("img");

        nam= (TextView) findViewById(R.id.input_Name);
        mob=(TextView)findViewById(R.id.input_number);
        add=(TextView)findViewById(R.id.input_address);
        emai=(TextView)findViewById(R.id.input_emil);
        serial=(TextView)findViewById(R.id.input_serialno);
        des=(TextView)findViewById(R.id.input_descrption);
        mod=(TextView)findViewById(R.id.input_modelno);
        attended=(TextView)findViewById(R.id.input_attenddate);
        closed=(TextView)findViewById(R.id.input_closedate);
        status=(TextView)findViewById(R.id.input_status);
        // The request sends callid and empid as name-value pairs. The reply callback fills the
        // fields, then the views, and calls init() last so the pager sees whatever image values
        // were read.
        final JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("callid",callid));
        params.add(new BasicNameValuePair("empid",empid));
        jParser.getJSONInBackground(url, params, new JSONParser.Reply() {
            @Override
            public void onReply(JSONObject json) {
                // Only element 0 of each array is read. A missing key, an empty array or a null
                // reply stops the reads at that point and shows a toast. Fields read before that
                // keep their values, and the rest stay null, or keep the Intent value in the case
                // of name.
                try {
                    jsonArray = json.getJSONArray("customer");
                    jsonArray4 = json.getJSONArray("callinfo");
                    jsonArray1 = json.getJSONArray("equipment");
                    jsonArray2 = json.getJSONArray("customer");
                    jsonArray5 = json.getJSONArray("fsrlist");
                    name = jsonArray.getJSONObject(0).getString("cname");
                    address = jsonArray.getJSONObject(0).getString("clocation");
                    mobile = jsonArray.getJSONObject(0).getString("cmobile");
                    email = jsonArray.getJSONObject(0).getString("cemail");
                    model = jsonArray1.getJSONObject(0).getString("emodel");
                    alternate = jsonArray1.getJSONObject(0).getString("eserialno");
                    descrption = jsonArray1.getJSONObject(0).getString("edecription");
                    attend = jsonArray4.getJSONObject(0).getString("atd");
                    close = jsonArray4.getJSONObject(0).getString("closedate");
                    statuss = jsonArray4.getJSONObject(0).getString("status");
                    // trim removes surrounding whitespace, so a value of only spaces becomes empty
                    // and the dialog shows the launcher icon for it.
                    image1 = jsonArray5.getJSONObject(0).getString("img1").trim();
                    image2 = jsonArray5.getJSONObject(0).getString("img2").trim();
                    image3 = jsonArray5.getJSONObject(0).getString("img3").trim();
                    Log.e("sdbn",image1+"  "+image2+"  "+image3);

                } catch (JSONException | NullPointerException e) {
                    Toast.makeText(Call_Close_Detail.this, "Details not loaded ! try again", Toast.LENGTH_LONG).show();
                }
                // Each view shows its value, or a fixed "not available" text when the value is
                // null or has length 0. For example, a parse that failed before reading
                // "closedate" leaves close null, so the view shows "Closed date not available".
                if (close!=null && close.length() != 0){
                    closed.setText(close);
                }else {
                    closed.setText("Closed date not available");
                }
                if (name!=null && name.length() != 0){
                    nam.setText(name);

                }else {
                    nam.setText("Name not available");
                }
                if (mobile!=null && mobile.length() != 0){
                    mob.setText(mobile);
                }else {
                    mob.setText("Mobile Number not available");
                }
                if (address!=null && address.length() != 0){
                    add.setText(address);
                }else {
                    add.setText("Address not available");
                }
                if (email!=null && email.length() != 0){
                    emai.setText(email);
                }else {
                    emai.setText("Email not available");
                }
                if (alternate!=null && alternate.length() != 0){
                    serial.setText(alternate);
                }else {
                    serial.setText("Serial Number not available");
                }
                if (descrption!=null && descrption.length() != 0){
                    des.setText(descrption);
                }else {
                    des.setText("Description not available");
                }
                if (model!=null && model.length() != 0){
                    mod.setText(model);
                }else {
                    mod.setText("Model numbernot available");
                }
                if (attend!=null && attend.length() != 0) {
                    attended.setText(attend);
                }else {
                    attended.setText("Attended date not available");
                }
                if (statuss!=null && statuss.length() != 0){
                    status.setText(statuss);
                }else {
                    status.setText("Status not available");
                }
                // init() runs even after a failed parse, so the pager then receives null entries
                // for any image values that were never read.
                init();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap on download inflates a fresh dialog view and starts fresh Picasso loads
                // for the three pictures.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Call_Close_Detail.this);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.download_dialog, null);
                dialogBuilder.setView(dialogView);
                final CircleImageView fsr= (CircleImageView)dialogView.findViewById(R.id.fsr_image);
                final CircleImageView spare= (CircleImageView)dialogView.findViewById(R.id.spare_image);
                final CircleImageView part= (CircleImageView)dialogView.findViewById(R.id.part_image);
                dialogBuilder.setTitle("Select FSR");
                // An empty address shows the launcher icon instead. A null value is not equal to
                // "" and so takes the load branch.
                if (!"".equals(image1)) {
                    Picasso.with(getApplicationContext()).load(image1 ).into(fsr);
                }else {
                    Picasso.with(getApplicationContext()).load(R.mipmap.ic_launcher).into(fsr);
                }
                if (!"".equals(image2)) {
                    Picasso.with(getApplicationContext()).load(image2 ).into(spare);
                }else {
                    Picasso.with(getApplicationContext()).load(R.mipmap.ic_launcher).into(spare);
                }
                if (!"".equals(image3)) {
                    Picasso.with(getApplicationContext()).load(image3 ).into(part);
                }else {
                    Picasso.with(getApplicationContext()).load(R.mipmap.ic_launcher).into(part);
                }

                // Each of the three listeners shows a progress dialog that cannot be cancelled.
                // After 3000 ms, on the Timer's own thread, it takes the bitmap the matching view
                // currently displays, saves it through saveImageFile and dismisses the dialog.
                fsr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final ProgressDialog dialog = new ProgressDialog(Call_Close_Detail.this);
                        dialog.setTitle("Saving Image...");
                        dialog.setMessage("Please wait.");
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.show();
                        long delayInMillis = 3000;
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The cast requires the view to hold a BitmapDrawable when the
                                // delay ends. Whatever Picasso has placed in the view by then is
                                // what gets saved.
                                Bitmap bm = ((BitmapDrawable) fsr.getDrawable()).getBitmap();
                                saveImageFile(bm);
                                dialog.dismiss();
                                // Ends the timer's thread after its single run. Every tap creates
                                // its own Timer.
                                timer.cancel();
                            }
                        }, delayInMillis);
                    }
                });
                spare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ProgressDialog dialog = new ProgressDialog(Call_Close_Detail.this);
                        dialog.setTitle("Saving Image...");
                        dialog.setMessage("Please wait.");
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.show();
                        long delayInMillis = 3000;
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Bitmap bm = ((BitmapDrawable) spare.getDrawable()).getBitmap();
                                saveImageFile(bm);
                                dialog.dismiss();
                                timer.cancel();
                            }
                        }, delayInMillis);
                    }
                });
                part.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ProgressDialog dialog = new ProgressDialog(Call_Close_Detail.this);
                        dialog.setTitle("Saving Image...");
                        dialog.setMessage("Please wait.");
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.show();
                        long delayInMillis = 3000;
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Bitmap bm = ((BitmapDrawable) part.getDrawable()).getBitmap();
                                saveImageFile(bm);
                                dialog.dismiss();
                                timer.cancel();
                            }
                        }, delayInMillis);
                    }
                });
                // The dialog is created only after all three click listeners are attached to its
                // views.
                AlertDialog b = dialogBuilder.create();
                b.show();



            }
        });
    }

    /**
     * Writes the bitmap as a PNG to a new path from getFilename and returns that path. Android
     * ignores the quality value of 100 for PNG. try-with-resources closes the stream, and an
     * IOException is only printed, so the path is returned whether or not the write succeeded.
     */
    public String saveImageFile(Bitmap bitmap) {
        String filename= getFilename();
        try (FileOutputStream out = new FileOutputStream(filename)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return filename;
    }
    private String getFilename() {
        // Target folder is FieldService/Images under the external storage root. mkdirs creates the
        // whole chain when it is missing.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "FieldService/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the current time in milliseconds. For example, a call at 1234567 ms yields
        // .../FieldService/Images/1234567.png.
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item acts like Back and reports the event as handled. Any other item
        // returns false so the framework keeps dispatching it.
        boolean returnvalue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnvalue = false;
        }
        return returnvalue;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Builds the image pager from image1 to image3 and wires the arrow visibility to page changes.
     * It has to run after the reply has filled the image fields.
     */
    private void init() {
        try {
            // Always three entries in the order image1, image2, image3, and any of them may be
            // null or empty.
            IMAGES = new String[] {image1 , image2 , image3};
            for (int i = 0; i < IMAGES.length; i++) {
                // Appends rather than replaces, so a second init() call would leave six entries in
                // the list.
                ImagesArray.add(IMAGES[i]);
            }
            mPager = (ViewPager) findViewById(R.id.pager);
            // Start state for page 0: only the right arrow is visible.
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.VISIBLE);
            mPager.setAdapter(new SlidingImage_Adapte(Call_Close_Detail.this, ImagesArray));
            // When the adapter reports one page or fewer, both arrows are hidden.
            if (mPager.getAdapter().getCount()<=1)
            {
                left.setVisibility(View.INVISIBLE);
                right.setVisibility(View.INVISIBLE);
            }

            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                               @Override
                                               public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {

                                               }

                                               @Override
                                               public void onPageSelected(int position) {
                                                   // With more than one page, the arrows follow the
                                                   // position. With three pages, position 0 shows only
                                                   // the right arrow, position 2 only the left, and
                                                   // position 1 shows both.
                                                   if(mPager.getAdapter().getCount()>1)
                                                   {
                                                       if (position==0)
                                                       {
                                                           right.setVisibility(View.VISIBLE);
                                                           left.setVisibility(View.INVISIBLE);
                                                       }
                                                       else if (position==mPager.getAdapter().getCount()-1) {
                                                           left.setVisibility(View.VISIBLE);
                                                           right.setVisibility(View.INVISIBLE);
                                                       }
                                                       else
                                                       {
                                                           left.setVisibility(View.VISIBLE);
                                                           right.setVisibility(View.VISIBLE);
                                                       }
                                                   }

                                               }

                                               @Override
                                               public void onPageScrollStateChanged(int state) {

                                               }
                                           }
            );
            // Set to 3 here, since IMAGES always has three entries.
            NUM_PAGES = IMAGES.length;

        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }

    }
}
