/*
 * Robolectric checks of the match models: the order MatchInfo gives itself under Collections.sort,
 * and that MatchItem comes back intact from a Parcel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * Every text field is empty except key, state and sort number, so only those can affect the
     * order.
     */
    private static MatchInfo match(String key, String state, String sortNumber) {
        return new MatchInfo(key, "", "", "", "", "", "", "", "", "", "", "", "", "", "", state,
                "", "", "", "", "", "", "", "", "", "", "", sortNumber, "", "", "", "", "", 0);
    }

    @Test
    public void liveMatchesSortFirstThenBySizeOfSortNumber() {
        List<MatchInfo> list = new ArrayList<>(Arrays.asList(
                match("a", "2", "-6.5"), match("b", "1", "9"), match("c", "3", "2.0"), match("d", "1", "3")));
        Collections.sort(list);
        StringBuilder order = new StringBuilder();
        for (MatchInfo m : list) order.append(m.key);
        // Live matches d and b come first, with 3 before 9. Then c with 2.0 comes before a with
        // -6.5, so the sign of the sort number does not decide the order.
        assertEquals("dbca", order.toString());
    }

    @Test
    public void matchItemSurvivesAParcel() {
        MatchItem item = new MatchItem("m1", "0", "s1", "3", "0", "1", "Series", "st", "res", "100/2",
                "90/9", "2026-12-15", "id", "tl", "Title", "x1", "x2", "India", "England", "Venue",
                "2026-12-15", "10:00");
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so the parcel is rewound before CREATOR reads
        // the fields back.
        parcel.setDataPosition(0);
        MatchItem copy = MatchItem.CREATOR.createFromParcel(parcel);
        // Fields near the end of the constructor list and the derived type are checked, so a field
        // read out of order would show here.
        assertEquals("ODI", copy.getType());
        assertEquals("England", copy.teamTwoName);
        assertEquals("10:00", copy.startTime);
        assertEquals("x2", copy.extraTwo);
        assertTrue(!copy.isHeader && !copy.isPlaceholder);
    }
}
