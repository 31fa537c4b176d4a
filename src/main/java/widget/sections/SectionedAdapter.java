/*
 * Lays sections out as one flat list in which each shown section takes a header position followed
 * by its items. getItemCount rebuilds sectionMap and every other lookup reads that map, so lookups
 * reflect the counts as of the last getItemCount call. Subclasses supply the counts and bind
 * headers and items by section and item index. The final methods translate positions and make
 * headers full span in grid and staggered layouts.
 */
package widget.sections;

import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    // Adapter position of each section header -> section index
    private final ArrayMap<Integer, Integer> sectionMap = new ArrayMap<>();
    private boolean showEmptySections;
    private GridLayoutManager gridManager;

    /**
     * Finds the last header position below the given one. With sections of 2, 0 and 3 items the
     * map is {0:0, 3:2}, so position 5 gives section 2, item 5 - 3 - 1 = 1. Keys come out
     * ascending because ArrayMap keeps them ordered by hash, which for Integer is the value
     * itself.
     */
    private int[] sectionAndItemFor(int position) {
        synchronized (sectionMap) {
            Integer [] sectionIndices = sectionMap.keySet().toArray(new Integer[0]);
            Integer sectionStart = -1;

            for (Integer index : sectionIndices) {
                if (position <= index) {
                    break;
                }

                sectionStart = index;
            }

            return new int[]{sectionMap.get(sectionStart), position - sectionStart - 1};
        }
    }

    protected int getSpanSize(int totalSpanCount, int section, int item, int previousItemSpanSize) {
        return 1;
    }

    public abstract int getSectionCount();

    public abstract void onBindHeader(VH holder, int section);

    public abstract void onBindItem(VH holder, int section, int item, int itemSpanSize);

    public final boolean isSectionHeader(int position) {
        return sectionMap.get(position) != null;
    }

    /**
     * Headers span every column, and item spans come from getSpanSize, which returns 1 by default.
     */
    public final void applyToGridLayoutManager(GridLayoutManager layoutManager) {
        gridManager = layoutManager;

        if (layoutManager == null) {
            return;
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isSectionHeader(position)) {
                    return gridManager.getSpanCount();
                }

                int[] sectionAndItem = sectionAndItemFor(position);
                // The value passed as previousItemSpanSize is the position minus (section index +
                // 1), so position 5 in section 2 gives 2.
                int previousItemSpanSize = position - (sectionAndItem[0] + 1);

                return SectionedAdapter.this.getSpanSize(gridManager.getSpanCount(), sectionAndItem[0], sectionAndItem[1], previousItemSpanSize);
            }
        });
    }

    @Override
    public final int getItemCount() {
        // Rebuilt on each call. A section with items, or any section when showEmptySections is
        // true, gets its header at the running count, which then grows by its item count plus one;
        // sections of 2, 0 and 3 items give 7.
        sectionMap.clear();
        int itemCount = 0;

        for (int i = 0; i < getSectionCount(); i++) {
            int numberOfItems = getSectionItemCount(i);
            if (showEmptySections || numberOfItems > 0) {
                sectionMap.put(itemCount, i);
                itemCount += numberOfItems + 1;
            }
        }

        return itemCount;
    }

    @Deprecated
    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            return getHeaderViewType(sectionMap.get(position));
        }

        int[] sectionAndItem = sectionAndItemFor(position);
        return getItemViewType(sectionAndItem[0], sectionAndItem[1], position - (sectionAndItem[0] + 1));
    }

    @Deprecated
    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Under a staggered grid, headers are made full span and items are not. If the view
        // carries GridLayoutManager params, a new match-parent staggered params object is built
        // and set instead.
        StaggeredGridLayoutManager.LayoutParams layoutParams = null;
        if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        }

        if (isSectionHeader(position)) {
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
            }

            onBindHeader(holder, sectionMap.get(position));
        }
        else {
            if (layoutParams != null) {
                layoutParams.setFullSpan(false);
            }

            int[] sectionAndItem = sectionAndItemFor(position);
            int previousItemSpanSize = position - (sectionAndItem[0] + 1);

            onBindItem(holder, sectionAndItem[0], sectionAndItem[1], previousItemSpanSize);
        }

        if (layoutParams != null) {
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Deprecated
    @Override
    public final void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Delegates to RecyclerView, which binds through the two-argument onBindViewHolder above.
        super.onBindViewHolder(holder, position, payloads);
    }

    public int getHeaderViewType(int section){
        return -2;
    }

    public abstract int getSectionItemCount(int section);

    public int getItemViewType(int section, int item, int previousItemSpanSize) {
        return -1;
    }
}
