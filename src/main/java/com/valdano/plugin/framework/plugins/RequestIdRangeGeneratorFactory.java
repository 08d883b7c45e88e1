package com.valdano.plugin.framework.plugins;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.valdano.cache.ISingletonObject;

public class RequestIdRangeGeneratorFactory implements ISingletonObject {
    /**
     * Top of the request ID range handed out so far.
     */
    private int occupiedRangeTopElement;

    /**
     * @param length How big is the request ID range
     * @return Pair comprising begin and end of the request ID range; the end is capped at 0xffff
     * @throws IllegalStateException when no request ID below 0xffff is left
     */
    public synchronized Pair<Integer, Integer> generateRange(@NonNull int length) {
        // Each range starts one above the previous end, so ranges never overlap. For example,
        // length 10 then 5 gives (1,11) and then (12,17).
        occupiedRangeTopElement++;
        int preparedRangeStart = occupiedRangeTopElement;
        // The end is capped at 0xffff, so a range near the top can be shorter than the requested
        // length.
        int preparedRangeEnd = (occupiedRangeTopElement >= 0xffff) ? 0xffff : (occupiedRangeTopElement + length < 0xffff ? occupiedRangeTopElement + length : 0xffff);
        // Throws once the start reaches 0xffff; no IDs are left.
        if (preparedRangeStart >= 0xffff) {
            throw new IllegalStateException("FragmentActivity imposes a restriction that requestCode be <= 0xffff.");
        }
        occupiedRangeTopElement = preparedRangeEnd;
        return new Pair<>(preparedRangeStart, preparedRangeEnd);
    }
}
