/*
 * Presenter contract for the screen where the user enters the id to recover.
 */
package telrivio.android.recovery.set_user_step;

public interface SetUserPresenter {

    void submitUserId(String id);

    void attachView(SetUserView view);
}
