/*
 * Drives SectionedAdapter through a small Sections subclass that records each bind as a string.
 * This shows how flat adapter positions map onto headers and items. Each section with items takes
 * one header position followed by its items, and a section of size zero takes no position at all.
 * The view type is -2 for headers and comes from the subclass for items. The second test checks
 * that headers fill the whole width of a GridLayoutManager and of staggered-grid layout params,
 * while items take one column.
 */
package widget.sections;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SectionedAdapterTest {

    /** Sections of the given sizes; binds record "h<section>" or "<section>.<item>". */
    static class Sections extends SectionedAdapter<RecyclerView.ViewHolder> {
        /**
         * The adapter reads section sizes from this array, one entry per section.
         */
        final int[] sizes;
        final List<String> bound = new ArrayList<>();

        Sections(int... sizes) {
            this.sizes = sizes;
        }

        @Override
        public int getSectionCount() {
            return sizes.length;
        }

        @Override
        public int getSectionItemCount(int section) {
            return sizes[section];
        }

        @Override
        public void onBindHeader(RecyclerView.ViewHolder holder, int section) {
            bound.add("h" + section);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int section, int item, int itemSpanSize) {
            bound.add(section + "." + item);
        }

        @Override
        public int getItemViewType(int section, int item, int previousItemSpanSize) {
            // Encoding section*100+item lets assertions read the section and item back from a view
            // type, for example 201 for section 2, item 1.
            return section * 100 + item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new View(RuntimeEnvironment.getApplication());
            // Grid params are set here, so the later StaggeredGridLayoutManager.LayoutParams casts
            // pass only because binding replaces them.
            view.setLayoutParams(new GridLayoutManager.LayoutParams(1, 1));
            return new RecyclerView.ViewHolder(view) { };
        }
    }

    @Test
    public void positionsMapToHeadersAndItemsWithEmptySectionsHidden() {
        // Sizes 2, 0, 3 give 1+2 positions for section 0, none for section 1 and 1+3 for section
        // 2, 7 in all.
        Sections adapter = new Sections(2, 0, 3);
        assertEquals(7, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(null, 0);
        for (int position = 0; position < 7; position++) {
            adapter.onBindViewHolder(holder, position);
        }
        assertEquals(List.of("h0", "0.0", "0.1", "h2", "2.0", "2.1", "2.2"), adapter.bound);
        assertTrue(adapter.isSectionHeader(3));
        assertFalse(adapter.isSectionHeader(4));
        // Position 3 is the header of section 2, so it gets the header type -2 instead of the
        // subclass's type.
        assertEquals(-2, adapter.getItemViewType(3));
        // Position 5 is section 2, item 1, which gives 2*100+1.
        assertEquals(201, adapter.getItemViewType(5));
    }

    @Test
    public void headersSpanTheWholeGridAndItemsOneColumn() {
        Sections adapter = new Sections(1, 2);
        // The count is requested for its effect alone, before any position is looked up.
        adapter.getItemCount();
        GridLayoutManager grid = new GridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        adapter.applyToGridLayoutManager(grid);
        // Sizes 1, 2 lay out as h0, 0.0, h1, 1.0, 1.1, so positions 0 and 2 are headers spanning
        // all 3 columns.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(2));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(4));

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(null, 0);
        // Position 2 is a header and position 3 an item, so only the first bind sets full span.
        adapter.onBindViewHolder(holder, 2);
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).isFullSpan());
        adapter.onBindViewHolder(holder, 3);
        assertFalse(((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).isFullSpan());
    }
}
