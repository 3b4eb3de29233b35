/*
 * Plain holder of one applicant's name, message and apply time.
 */
package unnamed;

public final class Applicant {
    public String applyTime;
    public String message;
    public String name;
}
