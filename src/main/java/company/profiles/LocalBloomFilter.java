package company.profiles;

import org.fenberex.callmyapp.hash.BloomFilter;

/**
 * Adapts the BloomFilter from the hash package to MembershipFilter, answering contains with its
 * mightContain.
 */
public class LocalBloomFilter implements MembershipFilter {
    public BloomFilter<String> filter;

    public LocalBloomFilter(BloomFilter<String> filter) {
        this.filter = filter;
    }

    @Override public boolean contains(String str) {
        return filter.mightContain(str);
    }
}
