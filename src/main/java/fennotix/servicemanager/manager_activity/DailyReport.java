/*
 * Loads one branch's daily job counts and draws them as a three-slice pie chart with a coloured
 * legend. onCreateView sends the "daily" action and the stored branch to the endpoint. Its reply
 * callback copies pending, process and accepted from the first "result" element into string
 * fields, then calls set. set parses those strings, builds the slices and legend, and installs a
 * click listener that shows the tapped slice's share of the total. The undo button clears the
 * selection and resets the info text.
 */
package fennotix.servicemanager.manager_activity;

import adapter.JSONParser;
import adapter.ReplaceFont;
import adapter.UtilMethods;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import fennotix.servicemanager.R;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyReport extends Fragment {

    private TextView txtinfo;
    PieView pieView;
    LinearLayout lvparent, lvOne, lvTwo, lvThree, lvFour, lvFive;
    Button btnundo, btnsave;
    /**
     * Index order must match the slice order built in set (pending, accepted, process), because
     * onPieClick uses one position to index both this array and jobCounts.
     */
    String[] statusNames = new String[]{"Pending", "Accepted", "Process"};
    String pending, process, accepted,total;
    /**
     * com holds the parsed process count; tol is not assigned anywhere in this file.
     */
    int pen, com, acc,tol;
    TextView txtOne, txtTwo, txtThree, txtFour, txtFive;
    OutputStream outStream = null;
    RadioButton montly,weekly,daily;

    String url="https://203.0.113.10/servicemanager/totalcalls.php";
    JSONArray jsonArray = null;

    Uri outputFileUri;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daily, container, false);
        ReplaceFont replaceFont = new ReplaceFont(getActivity().getAssets(), "roboto_light.ttf");
        replaceFont.replaceFonts((ViewGroup) view);
        // On API levels above Gingerbread this replaces the thread policy with one that permits
        // every operation, network access on the calling thread included.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        txtinfo = (TextView) view.findViewById(R.id.txtinfo);
        pieView = (PieView) view.findViewById(R.id.pie_view);
        // The branch stored under the "branch" preference key is sent with the request, so the
        // counts cover only that branch.
        String Branch = UtilMethods.getPreferenceString(DailyReport.this.getActivity(), "branch");
        JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action","daily"));
        params.add(new BasicNameValuePair("branch",Branch));

        lvOne = (LinearLayout) view.findViewById(R.id.lvOne);
        lvTwo = (LinearLayout) view.findViewById(R.id.lvTwo);
        lvThree = (LinearLayout) view.findViewById(R.id.lvThree);
        lvFour = (LinearLayout) view.findViewById(R.id.lvFour);
        lvFive = (LinearLayout) view.findViewById(R.id.lvFive);
        lvparent = (LinearLayout) view.findViewById(R.id.lvparent);

        txtOne = (TextView) view.findViewById(R.id.txtOne);
        txtTwo = (TextView) view.findViewById(R.id.txtTwo);
        txtThree = (TextView) view.findViewById(R.id.txtThree);
        txtFour = (TextView) view.findViewById(R.id.txtFour);
        txtFive = (TextView) view.findViewById(R.id.txtFive);
        btnundo = (Button) view.findViewById(R.id.btnundo);
        btnsave = (Button) view.findViewById(R.id.btnsave);


                btnsave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
            }
        });

        btnundo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the highlighted slice and puts back the placeholder text.
                pieView.removeSelectedPie();
                txtinfo.setText("Pet ownership details");
            }
        });
        jParser.getJSONInBackground(url, params, new JSONParser.Reply() {
            @Override
            public void onReply(JSONObject json) {
                // A null reply raises NullPointerException and a missing key raises JSONException;
                // either one shows a toast and returns before set runs, so the chart is not
                // redrawn.
                try {
                    // Only element 0 of "result" is read. Its three values are fetched as strings
                    // and parsed later in set.
                    jsonArray = json.getJSONArray("result");
                    pending = jsonArray.getJSONObject(0).getString("pending");
                    process = jsonArray.getJSONObject(0).getString("process");
                    accepted = jsonArray.getJSONObject(0).getString("accepted");

                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(txtinfo.getContext(), "Report not loaded ! try again", Toast.LENGTH_LONG).show();
                    return;
                }
                set(pieView);
            }
        });
        return view;
    }

    private void set(final PieView pieView) {
        ArrayList<PieHelper> pieHelperArrayList = new ArrayList<>();
        final int color1 = Color.rgb(0,128,255);
        final int color2 = Color.rgb(252,3,71);
        final int color3 = Color.rgb(117,91,4);


        // Each value must be a decimal integer string, or parseInt throws NumberFormatException.
        // This call runs after the try block in the reply callback, so that exception is not
        // caught there.
        pen = Integer.parseInt(pending);
        acc = Integer.parseInt(accepted);
        com = Integer.parseInt(process);

        // Slices are added as pending, accepted, process, the same order as statusNames and
        // jobCounts.
        pieHelperArrayList.add(new PieHelper(pen, color1));
        pieHelperArrayList.add(new PieHelper(acc, color2));
        pieHelperArrayList.add(new PieHelper(com , color3));

        // Each legend row gets its slice's colour and the status name at the same index.
        lvOne.setBackgroundColor(color1);
        txtOne.setText(statusNames[0]);
        lvTwo.setBackgroundColor(color2);
        txtTwo.setText(statusNames[1]);
        lvThree.setBackgroundColor(color3);
        txtThree.setText(statusNames[2]);

        pieView.setDate(pieHelperArrayList);



        pieView.setOnPieClickListener(new PieView.OnPieClickListener() {
            @Override
            public void onPieClick(int pos) {
                // Rebuilt on every click from the current fields, in slice order.
                int[] jobCounts = new int[]{ pen, acc, com};
                // Example: pen=2, acc=5, com=3 and pos=1 gives 100f*5/10 = 50.0, shown as "50%
                // Jobs Accepted.". If all three are 0, the float division yields NaN, and
                // Math.round(NaN) gives 0.
                if (pos != PieView.NO_SELECTION)
                    txtinfo.setText(Math.round(100f * jobCounts[pos] / (pen + acc + com)) + "% Jobs " + statusNames[pos] + ".");
                else
                    txtinfo.setText("No selected jobs");
            }
        });

    }


}
