/*
 * A general row holder that the list screens fill in different ways. Performance puts an
 * engineer's name in title and mobile in contactPhoneNumber, ReportList puts a call's customer,
 * address and dates, and Fsr_sublist sets only id and phone. Each field is a String, and any field
 * a screen does not set stays null, so code reading an Item has to expect null.
 */
package adapter;

public class Item {
    private String id, title, name, address, contactPhoneNumber, emailAddress, image;
    /**
     * The getter and setter of getStartDate follow bean naming, which gives getGetStartDate and
     * setGetStartDate; ReportList stores a call's sdate through them.
     */
    private String getStartDate, enddate, tag, tagLine, call_name, status, description;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public String getContactPhoneNumber() { return contactPhoneNumber; }
    public void setContactPhoneNumber(String contactPhoneNumber) { this.contactPhoneNumber = contactPhoneNumber; }

    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }

    public String getGetStartDate() { return getStartDate; }
    public void setGetStartDate(String getStartDate) { this.getStartDate = getStartDate; }

    public String getEnddate() { return enddate; }
    public void setEnddate(String enddate) { this.enddate = enddate; }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }

    public String getTagLine() { return tagLine; }
    public void setTagLine(String tagLine) { this.tagLine = tagLine; }

    public String getCall_name() { return call_name; }
    public void setCall_name(String call_name) { this.call_name = call_name; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
