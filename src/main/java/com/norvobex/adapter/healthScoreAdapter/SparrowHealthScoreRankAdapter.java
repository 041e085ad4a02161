/*
 * Binds one ranking record into a single-type header/footer RecyclerView adapter. The holder looks
 * up the today and yesterday rank views plus ten name views and ten score views, and
 * bindDataToHolder fills them from RankData. Ranking entries map by list position to the holder's
 * parallel name and score lists, so entry i lands in row i+1 of the layout.
 */
package com.norvobex.adapter.healthScoreAdapter;

import android.view.View;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.norvobex.R;
import com.norvobex.bean.rankListbean.RankData;

import java.util.ArrayList;

public class SparrowHealthScoreRankAdapter extends HFSingleTypeRecyAdapter<RankData, SparrowHealthScoreRankAdapter.RecyViewHolder> {

    public SparrowHealthScoreRankAdapter(int itemLayoutResId) {
        super(itemLayoutResId);
    }

    @Override
    public RecyViewHolder buildViewHolder(View view) {
        return new RecyViewHolder(view);
    }

    @Override
    public void bindDataToHolder(RecyViewHolder holder, RankData data,int position) {
        // A null record leaves every view unchanged.
        if(data ==null){
            return;
        }
        holder.tvMyRank.setText(data.myRanking.todayRanking);
        // Today's value goes into its view as is, while the yesterday value is shown after a fixed
        // label.
        holder.tvYesterdayRank.setText("昨日排名"+data.myRanking.yesterdayRanking);
        // With a null or empty list, the ten rows are not touched and keep whatever text they
        // already held.
        if(data.rankingList!=null&&data.rankingList.size()>0){
            // Index i addresses the i-th name view and the i-th score view, so the list may hold
            // at most ten entries.
            for (int i=0;i<data.rankingList.size();i++){
                holder.tvName.get(i).setText(data.rankingList.get(i).fullName);
                // Splitting on a literal dot keeps only the integer part, with no rounding: a
                // fraction of "87.9" becomes "87" and shows as "87分", while a value with no dot is
                // shown whole.
                String[] split = data.rankingList.get(i).fraction.split("\\.");
                holder.tvScore.get(i).setText(split[0]+"分");
            }

        }

    }

    public static class RecyViewHolder extends BasicRecyViewHolder {
        TextView tvMyRank;
        TextView tvYesterdayRank;
        TextView tvRank1, tvRank2, tvRank3, tvRank4, tvRank5, tvRank6, tvRank7, tvRank8, tvRank9, tvRank10;
        TextView tvRankScore1, tvRankScore2, tvRankScore3, tvRankScore4, tvRankScore5, tvRankScore6, tvRankScore7, tvRankScore8, tvRankScore9, tvRankScore10;
        /**
         * Both lists are filled in rank order, so index 0 is rank 1 and index 9 is rank 10.
         */
        ArrayList<TextView> tvName=new ArrayList<>();
        ArrayList<TextView> tvScore= new ArrayList<>();

        /**
         * Each view is looked up once here, then reached through the two lists during binding.
         */
        public RecyViewHolder(View view) {
            super(view);
            tvMyRank=view.findViewById(R.id.tv_my_rank);
            tvYesterdayRank=view.findViewById(R.id.tv_yesterday_rank);
            tvRank1=view.findViewById(R.id.tv_rank_1);
            tvRankScore1=view.findViewById(R.id.tv_rank_score_1);
            tvRank2=view.findViewById(R.id.tv_rank_2);
            tvRankScore2=view.findViewById(R.id.tv_rank_score_2);
            tvRank3=view.findViewById(R.id.tv_rank_3);
            tvRankScore3=view.findViewById(R.id.tv_rank_score_3);
            tvRank4=view.findViewById(R.id.tv_rank_4);
            tvRankScore4=view.findViewById(R.id.tv_rank_score_4);
            tvRank5=view.findViewById(R.id.tv_rank_5);
            tvRankScore5=view.findViewById(R.id.tv_rank_score_5);
            tvRank6=view.findViewById(R.id.tv_rank_6);
            tvRankScore6=view.findViewById(R.id.tv_rank_score_6);
            tvRank7=view.findViewById(R.id.tv_rank_7);
            tvRankScore7=view.findViewById(R.id.tv_rank_score_7);
            tvRank8=view.findViewById(R.id.tv_rank_8);
            tvRankScore8=view.findViewById(R.id.tv_rank_score_8);
            tvRank9=view.findViewById(R.id.tv_rank_9);
            tvRankScore9=view.findViewById(R.id.tv_rank_score_9);
            tvRank10=view.findViewById(R.id.tv_rank_10);
            tvRankScore10=view.findViewById(R.id.tv_rank_score_10);
            tvName.add(tvRank1);
            tvName.add(tvRank2);
            tvName.add(tvRank3);
            tvName.add(tvRank4);
            tvName.add(tvRank5);
            tvName.add(tvRank6);
            tvName.add(tvRank7);
            tvName.add(tvRank8);
            tvName.add(tvRank9);
            tvName.add(tvRank10);
            tvScore.add(tvRankScore1);
            tvScore.add(tvRankScore2);
            tvScore.add(tvRankScore3);
            tvScore.add(tvRankScore4);
            tvScore.add(tvRankScore5);
            tvScore.add(tvRankScore6);
            tvScore.add(tvRankScore7);
            tvScore.add(tvRankScore8);
            tvScore.add(tvRankScore9);
            tvScore.add(tvRankScore10);
        }
    }
}
