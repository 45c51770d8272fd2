// Stand-in for the sectioned-recyclerview library (com.zhukic.sectionedrecyclerview), which no
// registry serves. Written from the app's calls (KeyringAdapter, AccessPointsAdapter): the items
// fall into sections, each headed by a subheader, wherever onPlaceSubheaderBetweenItems says; a
// section can be collapsed and expanded; notifyDataChanged recomputes the sections.
package com.zhukic.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedRecyclerViewAdapter<SH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SUBHEADER = 1;
    private static final int TYPE_ITEM = 2;

    private static final class Section {
        final int firstItem;
        int size;
        boolean expanded = true;

        Section(int firstItem) {
            this.firstItem = firstItem;
        }
    }

    private List<Section> sections;

    /** Whether a new section starts between the item at itemPosition and the next one. */
    public abstract boolean onPlaceSubheaderBetweenItems(int itemPosition);

    public abstract SH onCreateSubheaderViewHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /** nextItemPosition: the item position of the section's first item. */
    public abstract void onBindSubheaderViewHolder(SH subheaderHolder, int nextItemPosition);

    public abstract void onBindItemViewHolder(VH holder, int itemPosition);

    /** The number of items, subheaders not counted. */
    public abstract int getItemSize();

    /** Recomputes the sections from the items (all expanded) and redraws the list. */
    public void notifyDataChanged() {
        sections = null;
        notifyDataSetChanged();
    }

    /** The index of the section that holds the given adapter position (its subheader or an item). */
    public int getSectionIndex(int adapterPosition) {
        int position = 0;
        List<Section> all = sections();
        for (int i = 0; i < all.size(); i++) {
            position += rows(all.get(i));
            if (adapterPosition < position) {
                return i;
            }
        }
        return all.size() - 1;
    }

    /** The number of items in the section, whether it is expanded or not. */
    public int getSectionSize(int sectionIndex) {
        return sections().get(sectionIndex).size;
    }

    public boolean isSectionExpanded(int sectionIndex) {
        return sections().get(sectionIndex).expanded;
    }

    public void expandSection(int sectionIndex) {
        Section section = sections().get(sectionIndex);
        if (!section.expanded) {
            section.expanded = true;
            int subheader = subheaderPosition(sectionIndex);
            notifyItemChanged(subheader);
            notifyItemRangeInserted(subheader + 1, section.size);
        }
    }

    public void collapseSection(int sectionIndex) {
        Section section = sections().get(sectionIndex);
        if (section.expanded) {
            int subheader = subheaderPosition(sectionIndex);
            section.expanded = false;
            notifyItemChanged(subheader);
            notifyItemRangeRemoved(subheader + 1, section.size);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections()) {
            count += rows(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return itemPosition(position) < 0 ? TYPE_SUBHEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_SUBHEADER ? onCreateSubheaderViewHolder(parent, viewType)
                : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int item = itemPosition(position);
        if (item < 0) {
            onBindSubheaderViewHolder((SH) holder, sections().get(getSectionIndex(position)).firstItem);
        } else {
            onBindItemViewHolder((VH) holder, item);
        }
    }

    /** The item position shown at the adapter position, or -1 for a subheader. */
    private int itemPosition(int adapterPosition) {
        int position = 0;
        for (Section section : sections()) {
            if (adapterPosition == position) {
                return -1;
            }
            if (adapterPosition < position + rows(section)) {
                return section.firstItem + adapterPosition - position - 1;
            }
            position += rows(section);
        }
        throw new IndexOutOfBoundsException("position " + adapterPosition);
    }

    private int subheaderPosition(int sectionIndex) {
        int position = 0;
        for (int i = 0; i < sectionIndex; i++) {
            position += rows(sections.get(i));
        }
        return position;
    }

    private static int rows(Section section) {
        return 1 + (section.expanded ? section.size : 0);
    }

    private List<Section> sections() {
        if (sections == null) {
            List<Section> computed = new ArrayList<>();
            int size = getItemSize();
            for (int i = 0; i < size; i++) {
                if (i == 0 || onPlaceSubheaderBetweenItems(i - 1)) {
                    computed.add(new Section(i));
                }
                computed.get(computed.size() - 1).size++;
            }
            sections = computed;
        }
        return sections;
    }
}
