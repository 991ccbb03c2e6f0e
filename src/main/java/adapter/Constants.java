/*
 * Gathers in one class the server endpoint URLs that the app requests and the JSON field names it
 * reads from responses. Every value is a static final String, so callers use them directly without
 * creating an instance.
 */
package adapter;

public class Constants {

    /**
     * ALL_JOBS_LIST and NEW_JOBS_LIST hold the same URL but are separate constants, so changing
     * one does not change the other.
     */
    public static final String ALL_JOBS_LIST="https://203.0.113.10/servicemanager/leads.php";
    public static final String URL_Call_List_Completed="https://203.0.113.10/json/leads.php";
    public static final String ALL_search_LIST="https://203.0.113.10/servicemanager/searchleads.php";
    /**
     * The JF_ keys are field names looked up in JSON replies; each must match the server's key
     * exactly, including case.
     */
    public static final String JF_NAME = "name";
    public static final String JF_ID = "id";
    public static final String JF_EMAIL = "email";
    public static final String JF_CONTACT_NUMBER = "contactno";
    public static final String JF_BRANCH = "branch";
    public static final String JF_CITY = "city";
    public static final String USER_LOGIN="https://203.0.113.10/servicemanager/signin.php";
    public static final String Forgot="https://203.0.113.10/servicemanager/forgate.php";

    public static final String USER_PROFILE="https://203.0.113.10/servicemanager/profile.php";

    public static final String NEW_JOBS_LIST="https://203.0.113.10/servicemanager/leads.php";
    public static final String Detail="https://203.0.113.10/servicemanager/leaddetails.php";

    public static final String Employee_list="https://203.0.113.10/servicemanager/employeelist.php";
    public static final String Employee_Sub_list="https://203.0.113.10/servicemanager/emp_work_list.php";
    public static final String Employee_Sub_detail="https://203.0.113.10/servicemanager/emp_call_details.php";
    public static final String Employee_PERFORMANCE_LIST="https://203.0.113.10/servicemanager/emplistofmanager.php";



    /**
     * Endpoint that receives call images.
     */
    public static final String URL_Call_Image_Upload_Yes="https://203.0.113.10/servicemanager/uploadimage.php";


}
