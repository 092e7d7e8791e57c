/*
 * Tells whether a string belongs to a set; both Bloom-filter adapters implement it.
 */
package company.profiles;

public interface MembershipFilter {
    boolean contains(String str);
}
