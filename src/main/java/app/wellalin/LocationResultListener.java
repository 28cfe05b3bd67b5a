/*
 * Receives the fragment result bundle from a location search and writes the chosen location into
 * the owning screen's location input. Kind 0 falls back to result id 600 and then goes back
 * through navigation. Any other kind falls back to 700 and stays on the current screen. The id
 * from the bundle is used whenever the bundle carries one.
 */
package app.wellalin;

import android.os.Bundle;

import de.talnolor.data.Location;

import app.location.LocationInputModel;
import app.scope.FragmentResultListener;

import org.jetbrains.annotations.NotNull;

public final class LocationResultListener implements FragmentResultListener {

   public LocationResultListener(WellaLinScreen fragment, int kind) {
      this.kind = kind;
      this.fragment =  fragment;
   }

   public final int kind;
   public final WellaLinScreen fragment;

   @Override
   public final void onFragmentResult(@NotNull final String requestKey, Bundle bundle) {
      WellaLinScreen screen;
      int resultId;
      String location;
      LocationInputModel input;
      switch(kind) {
      case 0:
         screen = this.fragment;
         // The fallback 600 matches the id the click listener passes when it opens the
         // start-location search.
         resultId = bundle.getInt("LocationSearch.ResultId", 600);
         location = bundle.getString("LocationSearch.ResultLocation");
         input = screen.locationInput;
         // locationInput can be null; the result is then dropped without error.
         if(input != null) {
            input.setLocation(Location.createLocation(location), resultId);
         }

         // The search screen is still shown when its result comes; without a navigation (this
         // screen is then not attached) the search screen closes itself.
         if (screen.getNavigation() != null) {
            screen.getNavigation().goBack();
         }
         break;
      default:
         screen = this.fragment;
         // The fallback 700 matches the id the click listener passes for both direction searches.
         resultId = bundle.getInt("LocationSearch.ResultId", 700);
         location = bundle.getString("LocationSearch.ResultLocation");
         input = screen.locationInput;
         if(input != null) {
            input.setLocation(Location.createLocation(location), resultId);
         }
      }

   }
}
