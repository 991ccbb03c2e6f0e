/*
 * Requests the weekly job totals for the saved branch and shows them as a three-slice pie with a
 * colored legend. onCreateView inflates the layout, binds the views, wires an undo button that
 * clears the selected slice, and posts action weekly plus the branch through JSONParser. When the
 * reply holds a result array, the pending, process and accepted strings of its first object are
 * stored. set then converts them to ints, builds the slices and legend rows, and attaches a click
 * listener that reports a slice's share of the total.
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

public class WeeklyReport extends Fragment {
    PieView pieView;
    private TextView txtinfo;
    LinearLayout lvOne, lvTwo, lvThree, lvFour, lvFive,lvparent;
    TextView txtOne, txtTwo, txtThree, txtFour, txtFive;
    RadioButton daily, weekly, montly;
    Button btnsave, btnundo;
    Uri outputFileUri;
    OutputStream outStream = null;
    /**
     * This order fixes the order of the slices, the legend rows and the jobCounts array in the
     * click handler, so an index pos means the same status everywhere.
     */
    String[] statusNames = {"Pending", "Accepted", "Process"};
    int tol;
    int pen, acc, com;
    String pending, process,accepted;
    String url = "https://203.0.113.10/servicemanager/totalcalls.php";
    JSONArray jsonArray = null;
    String total;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.daily, container, false);
        ReplaceFont replaceFont = new ReplaceFont(getActivity().getAssets(), "roboto_light.ttf");
        replaceFont.replaceFonts((ViewGroup) rootView);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);}

        txtinfo = (TextView) rootView.findViewById(R.id.txtinfo);
        pieView = (PieView) rootView.findViewById(R.id.pie_view);
        // Read from stored preferences and sent alongside action weekly as the only two request
        // parameters.
        String Branch = UtilMethods.getPreferenceString(getActivity(), "branch");
        JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "weekly"));
        params.add(new BasicNameValuePair("branch", Branch));
        lvOne = (LinearLayout) rootView.findViewById(R.id.lvOne);
        lvTwo = (LinearLayout) rootView.findViewById(R.id.lvTwo);
        lvThree = (LinearLayout) rootView.findViewById(R.id.lvThree);
        lvFour = (LinearLayout) rootView.findViewById(R.id.lvFour);
        lvFive = (LinearLayout) rootView.findViewById(R.id.lvFive);
        lvparent = (LinearLayout) rootView.findViewById(R.id.lvparent);

        txtOne = (TextView) rootView.findViewById(R.id.txtOne);
        txtTwo = (TextView) rootView.findViewById(R.id.txtTwo);
        txtThree = (TextView) rootView.findViewById(R.id.txtThree);
        txtFour = (TextView) rootView.findViewById(R.id.txtFour);
        txtFive = (TextView) rootView.findViewById(R.id.txtFive);
        btnundo = (Button) rootView.findViewById(R.id.btnundo);
        btnsave = (Button) rootView.findViewById(R.id.btnsave);

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        btnundo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo clears the pie's current selection and resets the caption text.
                pieView.removeSelectedPie();
                txtinfo.setText("Pet ownership details");
            }
        });
        jParser.getJSONInBackground(url, params, new JSONParser.Reply() {
            @Override
            public void onReply(JSONObject json) {
                try {
                    // Only the first element of result is read; a null reply or a missing key
                    // shows a toast and returns before set, so the pie stays empty.
                    jsonArray = json.getJSONArray("result");
                    pending = jsonArray.getJSONObject(0).getString("pending");
                    process = jsonArray.getJSONObject(0).getString("process");
                    accepted= jsonArray.getJSONObject(0).getString("accepted");
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(txtinfo.getContext(), "Report not loaded ! try again", Toast.LENGTH_LONG).show();
                    return;
                }
                set(pieView);
            }
        });
        return rootView;

    }

    /**
     * Must run only after the reply has filled pending, accepted and process, because it parses
     * all three with Integer.parseInt.
     */
    private void set(PieView pieView) {
        ArrayList<PieHelper> pieHelperArrayList = new ArrayList<>();
        int color1=Color.rgb(0, 128, 255);
        int color2=Color.rgb(252, 3, 71);
        int color3=Color.rgb(117, 91, 4);



        pen=Integer.parseInt(pending);
        acc=Integer.parseInt(accepted);
        com=Integer.parseInt(process);

        // Slices are added in statusNames order, each with the same color as its legend row; only
        // the first three legend rows are filled, because there are three statuses.
        pieHelperArrayList.add(new PieHelper(pen, color1));
        pieHelperArrayList.add(new PieHelper(acc, color2));
        pieHelperArrayList.add(new PieHelper(com, color3));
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
                // The counts are read when a slice is clicked, so the handler uses whatever values
                // pen, acc and com hold at that time.
                int[] jobCounts = {pen, acc, com };
                if (pos != PieView.NO_SELECTION) {
                    // The share is computed in float and rounded. With pen 2, acc 3 and com 5, a
                    // click on slice 1 gives round(300 / 10) = 30 and shows "30% Jobs Accepted.".
                    // If all three counts are 0, the division gives NaN and Math.round returns 0.
                    txtinfo.setText(Math.round(100f * jobCounts[pos] / (pen + acc + com)) + "% Jobs " + statusNames[pos] + ".");
                } else
                    txtinfo.setText("No selected pie");
            }
        });
    }


}
