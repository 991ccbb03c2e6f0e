/*
 * A plain holder for one service call's text fields, set through setters and read back through
 * getters; every field is a String and stays null until its setter runs.
 */
package adapter;

public class CallList {
    /**
     * getDate has no field of its own, so setVisit changes what both getVisit and getDate return.
     */
    private String id, name, mobile, product, visit, indetail, reason, status, city;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getProduct() { return product; }
    public void setProduct(String product) { this.product = product; }

    public String getVisit() { return visit; }
    public void setVisit(String visit) { this.visit = visit; }

    // the list shows a call's visit time as its date
    public String getDate() { return visit; }

    public String getIndetail() { return indetail; }
    public void setIndetail(String indetail) { this.indetail = indetail; }

    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
