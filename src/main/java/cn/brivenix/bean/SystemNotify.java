/*
 * Plain entity stored by SystemNotifyDao as one row of SYSTEM_NOTIFY. Its ten fields follow the
 * table's column order, and the full constructor takes them in that same order. The DAO fills them
 * through the setters when reading a row.
 */
package cn.brivenix.bean;

/**
 * A system notification as the push service delivers it. type "1" is for every user, otherwise
 * phone names its user; isread "1" means not read yet.
 */
public class SystemNotify {
    /**
     * Null until the row is inserted; the DAO then stores the generated row id here.
     */
    private Long id;
    /**
     * Compared with "1" in SystemNotifyActivity's query to pick notifications for everyone.
     */
    private String type;
    /**
     * Matched against the signed-in user's phone number when the type is not "1".
     */
    private String phone;
    /**
     * Stored as text: "1" unread, and SystemNotifyActivity writes "0" when the list is opened.
     */
    private String isread;
    private String logo;
    private String mTitle;
    private String content;
    private String bText;
    private String date;
    private String linkUrl;

    public SystemNotify() {
    }

    /**
     * Arguments follow the column order, id first and linkUrl last; swapping two strings would
     * store them in the wrong columns without any error.
     */
    public SystemNotify(Long id, String type, String phone, String isread, String logo, String mTitle,
                        String content, String bText, String date, String linkUrl) {
        this.id = id;
        this.type = type;
        this.phone = phone;
        this.isread = isread;
        this.logo = logo;
        this.mTitle = mTitle;
        this.content = content;
        this.bText = bText;
        this.date = date;
        this.linkUrl = linkUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The accessor name starts with an upper-case M to match the property mTitle.
     */
    public String getMTitle() {
        return mTitle;
    }

    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBText() {
        return bText;
    }

    public void setBText(String bText) {
        this.bText = bText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
