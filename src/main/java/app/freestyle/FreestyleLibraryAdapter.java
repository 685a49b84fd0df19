/*
 * Shows the saved freestyle files listed by FilePathHelper in a RecyclerView, with a header row at
 * position 0, one row per file at positions 1 to N, and a footer at N + 1. getItemCount re-reads
 * the file list and stores N in freestyleCount, and getItemViewType, bindHeader, bindFooter and
 * bindFreestyleRow all rely on that stored count. Each file row wires play, share and delete
 * buttons. The adapter remembers the last row whose play button was pressed, and it registers
 * itself as the PlaybackListener so that row returns to the play icon when playback completes.
 */
package app.freestyle;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotix.freestyle.R;

import app.share.FilePathHelper;
import app.share.ShareHelper;
import playback.PlaybackController;
import playback.PlaybackListener;

public class FreestyleLibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                                                              implements PlaybackListener {

   private final Activity activity;

   /**
    * Holds the file count from the latest getItemCount call, so the other methods see the files as
    * they stood at that count and not as they are now.
    */
   private int freestyleCount;
   private FreestyleViewHolder currentPlaying;


   private static class FreestyleViewHolder extends RecyclerView.ViewHolder {

      final AppCompatTextView nameText;
      final AppCompatImageButton playButton;
      final AppCompatImageButton shareButton;
      final AppCompatImageButton deleteButton;

      /**
       * Flag for whether the button shows the stop icon; only markPlaying and markStopped change
       * it, and each sets the icon and the flag together.
       */
      private boolean playing;

      FreestyleViewHolder(final @NonNull View view) {
         super(view);

         nameText = view.findViewById(R.id.freestyle_row_name);
         playButton = view.findViewById(R.id.freestyle_row_play_button);
         shareButton = view.findViewById(R.id.freestyle_row_share_button);
         deleteButton = view.findViewById(R.id.freestyle_row_delete_button);

         this.playing = false;
      }

      static boolean isPlaying(final FreestyleViewHolder holder) {
         return holder.playing;
      }

      void markPlaying() {
         playButton.setImageResource(R.drawable.ic_stop_white_24dp);
         playing = true;
      }

      void markStopped() {
         playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
         playing = false;
      }
   }



   static class HeaderViewHolder extends RecyclerView.ViewHolder {

      final AppCompatTextView noFreestylesText;

      HeaderViewHolder(View view) {
         super(view);

         noFreestylesText = view.findViewById(R.id.freestyles_library_no_freestyles_notice);
      }
   }



   static class FooterViewHolder extends RecyclerView.ViewHolder {

      final LinearLayout deleteAllButton;
      final AppCompatTextView saveLocationText;

      FooterViewHolder(View view) {
         super(view);

         this.deleteAllButton = view.findViewById(R.id.freestyles_library_delete_all_freestyles_button);
         this.saveLocationText = view.findViewById(R.id.freestyles_library_save_location_notice);
      }
   }






   public FreestyleLibraryAdapter(final Activity activity) {
      this.activity = activity;
   }








   @Override
   public int getItemCount() {
      // Re-lists the files on every call so that the count follows deletions. With 3 files the
      // adapter reports 5 positions: the header at 0, the rows at 1 to 3 and the footer at 4.
      this.freestyleCount = FilePathHelper.listFreestyles(activity).size();

      return freestyleCount + 2;
   }

   @Override
   public int getItemViewType(final int position) {

      // These type numbers must match the cases in onCreateViewHolder. With 0 files the footer
      // sits at position 1, so an empty library shows only the header and the footer.
      if (position == 0) {
         return 0;  // header type

      } else if (position == (freestyleCount + 1)) {
         return 2;  // footer type
      }

      return 1; // Freestyle-row type
   }



   /**
    * Progress updates are ignored; only completion changes a row's state.
    */
   @Override
   public void onPlaybackProgress(int position, int duration) {
   }


   @Override
   public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder,
                                final int position) {

      // Dispatches on the holder class, which onCreateViewHolder chose from the view type of the
      // same position.
      if (holder instanceof HeaderViewHolder) {
         bindHeader((HeaderViewHolder)holder);

      } else if (holder instanceof FreestyleViewHolder) {
         bindFreestyleRow((FreestyleViewHolder)holder, position);

      } else if (holder instanceof FooterViewHolder) {
         bindFooter((FooterViewHolder)holder);
      }


   }



   @NonNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(final @NonNull ViewGroup viewGroup,
                                                     final int viewType) {

      switch (viewType) {

         case 0: {
            final View view = LayoutInflater.from(viewGroup.getContext())
                  .inflate(R.layout.freestyles_library_header, viewGroup, false);

            return new HeaderViewHolder(view);
         }
         case 1: {
            final View view = LayoutInflater.from(viewGroup.getContext())
                  .inflate(R.layout.simple_row_in_freestyles_list, viewGroup, false);

            return new FreestyleViewHolder(view);
         }
         case 2: {
            final View view = LayoutInflater.from(viewGroup.getContext())
                  .inflate(R.layout.freestyles_library_footer, viewGroup, false);

            return new FooterViewHolder(view);
         }

         // Only types 0, 1 and 2 come from getItemViewType, so any other value throws.
         default:
            throw new RuntimeException("There is no " +
                  "type that matches the type " + viewType + " + make sure your " +
                  "using types correctly");
      }
   }























   @Override
   public void onPlaybackComplete() {
      // Resets only the icon of the remembered row; currentPlaying itself keeps pointing at that
      // row.
      if (currentPlaying != null) {
         currentPlaying.markStopped();
      }
   }

   private void onPlayClicked(final FreestyleViewHolder holder,
                              final String freestyleFile,
                              final View v) {

      // Keeps at most one row showing the stop icon. A different row that was active is reset
      // first, and all playback stops before the toggle decision, so pressing a row that is
      // playing ends with nothing playing.
      if (currentPlaying != null && currentPlaying != holder) {
         currentPlaying.markStopped();
      }
      PlaybackController.stopAll();

      currentPlaying = holder;

      // The row's own flag decides the toggle: if it is playing, only its icon is reset, because
      // playback already stopped above. Otherwise the file's resolved path is played with this
      // adapter as the listener, prepare is called, and the row switches to the stop icon.
      if (FreestyleViewHolder.isPlaying(holder)) {
         currentPlaying.markStopped();

      } else {

         PlaybackController.play(
               activity,
               Uri.parse(FilePathHelper.resolvePath(activity, freestyleFile)),
               this);

         PlaybackController.prepare();

         currentPlaying.markPlaying();
      }
   }

   private void onShareClicked(final String freestyleFile, final View v) {
      ShareHelper.share(FilePathHelper.resolvePath(activity, freestyleFile),
            activity);
   }

   /**
    * notifyDataSetChanged makes RecyclerView call getItemCount again, which refreshes
    * freestyleCount before the rows are rebound.
    */
   private void onDeleteClicked(final String freestyleFile, final View v) {
      FilePathHelper.deleteFreestyle(activity, freestyleFile);
      notifyDataSetChanged();
      PlaybackController.stopAll();
   }

   /**
    * After this the count drops to 0, so the rebind shows the empty notice in the header and hides
    * the footer's controls.
    */
   private void onDeleteAllClicked(final View v) {
      FilePathHelper.deleteAllFreestyles(activity);
      notifyDataSetChanged();
      PlaybackController.stopAll();
   }





   private void bindFooter(final FooterViewHolder holder) {

      // With no files both footer controls are hidden. Otherwise delete-all is wired up, and the
      // folder path from getSaveLocation fills the placeholder in the save-location string.
      if (freestyleCount == 0) {
         holder.deleteAllButton.setVisibility(View.GONE);
         holder.saveLocationText.setVisibility(View.GONE);

      } else {
         holder.deleteAllButton.setVisibility(View.VISIBLE);
         holder.deleteAllButton.setOnClickListener(this::onDeleteAllClicked);

         holder.saveLocationText.setVisibility(View.VISIBLE);
         String saveLocationText =
               String.format(activity.getString(R.string.freestyles_library_save_location_notice),
                     FilePathHelper.getSaveLocation(activity));
         holder.saveLocationText.setText(saveLocationText);
      }
   }

   private void bindFreestyleRow(final FreestyleViewHolder holder, final int position) {

      // position - 1 skips the header, so position 1 maps to index 0. The list is read again here
      // and relies on having the same order and size as at the last count.
      final String freestyleFile = FilePathHelper.listFreestyles(activity).get(position - 1);

      holder.nameText.setText(freestyleFile);
      // A recycled holder may still show the state of the file it showed before.
      holder.markStopped();

      // The lambdas capture the holder and the file name at bind time, and each rebind replaces
      // them, so a recycled holder acts on its new file.
      holder.playButton.setOnClickListener(v -> onPlayClicked(holder, freestyleFile, v));
      holder.shareButton.setOnClickListener(v -> onShareClicked(freestyleFile, v));
      holder.deleteButton.setOnClickListener(v -> onDeleteClicked(freestyleFile, v));
   }

   private void bindHeader(final HeaderViewHolder holder) {
      // The empty notice is visible only when the last count found no files.
      if (freestyleCount == 0) {
         holder.noFreestylesText.setVisibility(View.VISIBLE);

      } else {
         holder.noFreestylesText.setVisibility(View.GONE);
      }
   }
}
