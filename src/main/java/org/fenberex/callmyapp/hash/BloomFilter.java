package org.fenberex.callmyapp.hash;

import com.google.common.base.Charsets;
import com.google.common.hash.Funnels;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Bloom filter over the text form of its elements (UTF-8): mightContain is true for every
 * element put, and false for most others, so a false answer means "certainly not there". The
 * filter is Guava's, so its serialized form (writeTo / readFrom) is Guava's BloomFilter format for
 * a string funnel, which the server can produce with the same library.
 */
public class BloomFilter<T> {
    public final com.google.common.hash.BloomFilter<CharSequence> filter;

    public BloomFilter(com.google.common.hash.BloomFilter<CharSequence> filter) {
        this.filter = filter;
    }

    /**
     * An empty filter sized for about expectedInsertions elements at the given false positive
     * probability (for example 0.01).
     */
    public static <T> BloomFilter<T> create(int expectedInsertions, double fpp) {
        return new BloomFilter<T>(com.google.common.hash.BloomFilter.create(Funnels.stringFunnel(Charsets.UTF_8), expectedInsertions, fpp));
    }

    /**
     * Reads a filter that writeTo wrote.
     */
    public static <T> BloomFilter<T> readFrom(InputStream in) throws IOException {
        return new BloomFilter<T>(com.google.common.hash.BloomFilter.readFrom(in, Funnels.stringFunnel(Charsets.UTF_8)));
    }

    public void writeTo(OutputStream out) throws IOException {
        filter.writeTo(out);
    }

    public boolean put(T element) {
        return filter.put(String.valueOf(element));
    }

    public boolean mightContain(T element) {
        return element != null && filter.mightContain(String.valueOf(element));
    }

    public double expectedFpp() {
        return filter.expectedFpp();
    }
}
