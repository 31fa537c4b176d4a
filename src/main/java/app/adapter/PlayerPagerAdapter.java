package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.r_2;

import app.data.GroupFragment;

import java.util.ArrayList;
import java.util.List;

import model.Standing;

public class PlayerPagerAdapter extends r_2 {

	String[] titles;
	List<Standing> players=new ArrayList<Standing>();
	public PlayerPagerAdapter(m_2 fm, String[] titles){
		super(fm);
		this.titles=titles;
	}

	@Override
	public Fragment p(int position) {
        // Same 1-based index as the match pager: page 0 passes 1 to newInstance.
        return new GroupFragment().newInstance(position+1);
	}

	@Override
	public int c() {
		// The tab count comes from titles alone, so it always matches the titles that e() returns.
		return titles.length;
	}
	@Override
	public CharSequence e(int position) {
		return titles[position];
	}
	

}
