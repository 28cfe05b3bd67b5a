package app.emergencycontact;

import app.base.BaseScreen;

/**
 * The emergency contact screen.
 */
public class EmergencyContactFragment extends BaseScreen {
}
