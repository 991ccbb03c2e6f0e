/*
 * Shows the signed-in user's attendance summary for the current month and links to the leave
 * screens. onCreate binds the labels and wires buttons that open Submit_Leave, Leave_Status_List,
 * Balance_Leave_Status and a help dialog. It then starts LoadAttendance with the stored userid.
 * LoadAttendance fetches the report on a worker thread and copies the first result entry into the
 * capitalized String fields. onPostExecute writes those fields into the matching TextViews. The
 * String fields are the only hand-off between the two steps, so a null bal_earn marks a failed
 * load.
 */
package fennotix.servicemanager.other_user;

import adapter.NewJSONParser;
import adapter.ReplaceFont;
import adapter.TextProgressBar;
import adapter.UtilMethods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fennotix.servicemanager.R;
import fennotix.servicemanager.manager_activity.Home;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leav_Calendar extends AppCompatActivity {


    /**
     * Each lower-case TextView displays the value held in the same-named capitalized String, which
     * doInBackground fills from the server response.
     */
    TextView report, fd, hd, l, cof, wo, cl, ab, holi, name_text, tolatt, wd, bleave, lea_report;
    String Fd, Hd, L, Cof, Wo, Cl, Ab, Ml, PL, LWp, Holi, Tolatt, Wd, Bleave;

    /**
     * Read from the userid preference in onCreate and appended to url as the uid query parameter.
     */
    String uid;
    /**
     * Server-supplied leave status, shown in leave_txt.
     */
    String Leavce_Status_Txt;
    BottomSheetDialog dialog;
    TextView leave_txt;
    ImageView leave_img, help;
    /**
     * Holds the most recent help dialog so its Ok button can dismiss it.
     */
    AlertDialog dialogalert;
    LinearLayout apply_leave, all_leave_status;
    /**
     * Balance values read from the response; bal_earn also acts as the success marker in
     * onPostExecute.
     */
    String bal_cau, bal_sick, bal_comp, bal_earn;
    TextView deg;
    TextProgressBar textProgress;

    /**
     * The request appends ?uid= and the id as is; for uid 17 the query is ?uid=17.
     */
    private static String url = "https://203.0.113.10/json/attendancereport.php";
    JSONObject jsonObject;
    /**
     * Set by doInBackground; null until the response's result array is read.
     */
    JSONArray jsonArray = null;
    /**
     * Created anew in each onPreExecute and dismissed in onPostExecute on both the failure path
     * and the success path.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leav__calendar);
        ReplaceFont replaceFont = new ReplaceFont(this.getAssets(), "roboto_light.ttf");
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        replaceFont.replaceFonts(view);

        getSupportActionBar().setTitle("Leaves Calendar");

        //---------------------------APPLY LEAVE----------------------------------------//
        apply_leave = (LinearLayout) findViewById(R.id.apply_leave);
        all_leave_status = (LinearLayout) findViewById(R.id.all_leave_status);

        // Each of these buttons opens its screen on top of this one without finishing this
        // activity.
        apply_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Submit_Leave.class);
                startActivity(intent);
            }
        });

        all_leave_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Leave_Status_List.class);
                startActivity(intent);
            }
        });


        //--------------------------------Help--------------------------------------------//

        help = (ImageView) findViewById(R.id.help);
        // A new dialog is built from the full_form layout on every tap. Since it cannot be
        // cancelled, the Ok button is the only way to close it.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // custom dialog
                AlertDialog.Builder alert = new AlertDialog.Builder(Leav_Calendar.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.full_form, null);
                alert.setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // dialogalert is assigned after this listener is registered but
                                // before the dialog is shown, so it is set by the time Ok is
                                // tapped.
                                dialogalert.dismiss();
                            }
                        });
                alert.setView(dialogView);
                alert.setCancelable(false);
                dialogalert = alert.create();
                dialogalert.show();

            }
        });


        // ----------------------------------- show msg ---------------------------------------------------------//
        leave_img = (ImageView) findViewById(R.id.leave_img);
        leave_txt = (TextView) findViewById(R.id.leave_txt);
        deg = (TextView) findViewById(R.id.deg);
        // Selecting the view lets its text scroll when its layout uses marquee ellipsizing.
        deg.setSelected(true);
        // Shows the stored usertype preference, not a value from the server.
        deg.setText(UtilMethods.getPreferenceString(getApplicationContext(), "usertype"));

        report = (TextView) findViewById(R.id.report);
        fd = (TextView) findViewById(R.id.fd);
        hd = (TextView) findViewById(R.id.hd);
        l = (TextView) findViewById(R.id.l);

        cof = (TextView) findViewById(R.id.cof);
        wo = (TextView) findViewById(R.id.wo);
        cl = (TextView) findViewById(R.id.cl);
        ab = (TextView) findViewById(R.id.ab);

        holi = (TextView) findViewById(R.id.holi);

        name_text = (TextView) findViewById(R.id.name_text);
        tolatt = (TextView) findViewById(R.id.tolatt);
        wd = (TextView) findViewById(R.id.wd);
        bleave = (TextView) findViewById(R.id.tol_bal_leave);
        lea_report = (TextView) findViewById(R.id.lea_report);
        lea_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), Balance_Leave_Status.class);
                startActivity(intent);
            }
        });

        // Must be read before execute, because doInBackground builds the request URL from it.
        uid = UtilMethods.getPreferenceString(getApplicationContext(), "userid");
        String name = UtilMethods.getPreferenceString(getApplicationContext(), "name");
        name_text.setText(name);
        new LoadAttendance().execute();
    }

    @Override
    public void onBackPressed() {
        // Home is started before super finishes this activity, so Back lands on Home on top of the
        // back stack.
        Intent intent = new Intent(getApplicationContext(), Home.class);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * Loads the report on a worker thread and hands values back through the activity's fields
     * rather than through its result.
     */
    public class LoadAttendance extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(Leav_Calendar.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // Thread policies apply per thread, so this relaxes StrictMode for the AsyncTask
            // worker that makes the request.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            NewJSONParser jParser = new NewJSONParser();
            // Getting JSON from URL
            jsonObject = jParser.getJSONFromUrl(url + "?uid=" + uid);
            try {
                // Getting JSON Array of results
                jsonArray = jsonObject.getJSONArray("result");

                // Only the first entry of result is read. A missing key throws JSONException and
                // leaves every later field null, bal_earn included.
                Bleave = jsonArray.getJSONObject(0).getString("bleave");

                Fd = jsonArray.getJSONObject(0).getString("fd");
                L = jsonArray.getJSONObject(0).getString("l");
                Cof = jsonArray.getJSONObject(0).getString("c");
                Wo = jsonArray.getJSONObject(0).getString("wo");
                Hd = jsonArray.getJSONObject(0).getString("hd");
                Cl = jsonArray.getJSONObject(0).getString("cl");
                Ab = jsonArray.getJSONObject(0).getString("absent");
                Ml = jsonArray.getJSONObject(0).getString("ml");
                PL = jsonArray.getJSONObject(0).getString("pl");
                LWp = jsonArray.getJSONObject(0).getString("lwp");
                Holi = jsonArray.getJSONObject(0).getString("h");

                Tolatt = jsonArray.getJSONObject(0).getString("totattendance");
                Wd = jsonArray.getJSONObject(0).getString("cmp_working_day");


                Bleave = jsonArray.getJSONObject(0).getString("bleave");
                Leavce_Status_Txt = jsonArray.getJSONObject(0).getString("lstatus");


                bal_cau = jsonArray.getJSONObject(0).getString("bal_cau");
                bal_sick = jsonArray.getJSONObject(0).getString("bal_sick");
                bal_comp = jsonArray.getJSONObject(0).getString("bal_comp");
                bal_earn = jsonArray.getJSONObject(0).getString("bal_earn");


            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // bal_earn is read last: null when the report could not be read
            if (bal_earn == null) {
                // The dialog must be dismissed on this early return too, since it is not
                // cancelable.
                mProgressDialog.dismiss();
                Toast.makeText(Leav_Calendar.this, "Attendance not loaded ! try again", Toast.LENGTH_LONG).show();
                return;
            }
            // Relaxes StrictMode for the main thread, where this method runs.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // Each label prefixes its raw server value; for example, an fd of "20" shows as FD-20.
            fd.setText("FD-" + Fd);
            l.setText("L-" + L);

            cof.setText("COE-" + Cof);
            wo.setText("WO-" + Wo);
            hd.setText("HD-" + Hd);
            cl.setText("COL-" + Cl);
            ab.setText("AB-" + Ab);
            holi.setText("H-" + Holi);
            // Total attendance and the leave balance are shown without a prefix; for a
            // cmp_working_day of "26", wd reads Out of 26 days.
            tolatt.setText(Tolatt);
            wd.setText("Out of " + Wd + " days");
            bleave.setText(Bleave);

            // These two views are looked up here rather than in onCreate, so they are locals, not
            // fields.
            TextView mlpl = (TextView) findViewById(R.id.mlpl);
            TextView lwp = (TextView) findViewById(R.id.lwp);
            lwp.setText("LWP-" + LWp);

            // Ml and PL must be integer strings, or parseInt throws NumberFormatException; for ml
            // "2" and pl "1" the label reads ML/PL-3.
            int ml_pl = Integer.parseInt(Ml) + Integer.parseInt(PL);
            mlpl.setText("ML/PL-" + ml_pl);

            //-------------------------MONTH NAME--------------------//
            String[] monthName = {"January", "February",
                    "March", "April", "May", "June", "July",
                    "August", "September", "October", "November",
                    "December"};

            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, matching the array index; in March, get returns 2 and
            // picks March. The heading uses the device's current date, not a date from the server.
            String month = monthName[cal.get(Calendar.MONTH)];
            int year_value = cal.get(Calendar.YEAR);

            report.setText("Attendance Report Of " + month + " " + year_value);

            // Leavce_Status_Txt is non-null here because it is read before bal_earn, which was
            // checked above. The no-leave text is shown with a trailing space; any other status is
            // shown as received.
            if (Leavce_Status_Txt.equals("No Leave Applied")) {
                leave_txt.setText("No Leave Applied ");
            } else {

                leave_txt.setText(Leavce_Status_Txt);
            }
            // Dismissed once all labels have been set.
            mProgressDialog.dismiss();
        }
    }


}
