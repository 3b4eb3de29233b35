package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Event info in a post (activityinfo). Filled by JsonResponseParser.parseActivityInfo and shown
 * by PostActivityView.
 */
public final class ActivityInfo {
    /** userapplyinfo.isverified */
    public int approved;
    /** userapplyinfo.applied */
    public int signedUp;
    /** cost */
    public String costPerPerson;
    /** starttimefrom */
    public String startTime;
    /** starttimeto */
    public String endTime;
    /** place */
    public String place;
    /** class */
    public String type;
    /** gender: 0 any, 1 male, 2 female */
    public int genderLimit;
    /** expiration */
    public String deadline;
    /** credit */
    public String scoreCost;
    /** activityclose */
    public int ended;
    /** thumb */
    public String imageUrl;
    /** attachurl */
    public String bigUrl;
    /** width */
    public int imageSize;
    /** aboutmembers (remaining places) */
    public int remainingPlaces;
    /** allapplynum */
    public int reportCount;
    /** activityapplyurl */
    public String detail;
    /** applylistverified (Applicant) */
    public List passUsers = new ArrayList();
    /** applylist (Applicant) */
    public List waitUsers = new ArrayList();
}
