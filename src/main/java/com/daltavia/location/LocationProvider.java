/*
 * Contract for a one-off location fix, starting and stopping repeated updates, and passing
 * activity results back through a boolean-returning hook.
 */
package com.daltavia.location;

public interface LocationProvider {

  void getCurrentLocation(LocationOptions locationOptions);

  void requestLocationUpdates(LocationOptions locationOptions);

  void removeLocationUpdates();

  boolean onActivityResult(int requestCode, int resultCode);
}
