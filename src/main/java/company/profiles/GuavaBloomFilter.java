package company.profiles;

import com.google.common.hash.BloomFilter;

/**
 * Adapts a Guava BloomFilter to MembershipFilter. contains may be true for strings never added,
 * but never false for added ones.
 */
public class GuavaBloomFilter implements MembershipFilter {
    public BloomFilter<String> filter;

    public GuavaBloomFilter(BloomFilter<String> filter) {
        this.filter = filter;
    }

    @Override public boolean contains(String str) {
        return filter.mightContain(str);
    }
}
