/*
 * Holds one user's id, eid, name, userType, state, city and mobile as Strings, each null until
 * set, with no behaviour beyond getters and setters.
 */
package adapter;

public class User {
    private String id, eid, name, userType, state, city, mobile;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getEid() { return eid; }
    public void setEid(String eid) { this.eid = eid; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
