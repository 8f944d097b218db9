package stone.application;

import java.util.ArrayList;
import java.util.List;

import stone.user.UserModel;

/**
 * The SDK session: the merchants (UserModel) active in this process.
 */
public class SessionApplication {

    private List<UserModel> userModelList = new ArrayList<>();

    public List<UserModel> getUserModelList() {
        return userModelList;
    }

    public void setUserModelList(List<UserModel> userModelList) {
        this.userModelList = new ArrayList<>(userModelList);
    }
}
