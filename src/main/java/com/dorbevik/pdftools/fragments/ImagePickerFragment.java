package com.dorbevik.pdftools.fragments;

/**
 * The PDF picker's button for one image (jpg, jpeg or png), handing its path to the activity.
 */
public class ImagePickerFragment extends FilePickerFragment {

    public ImagePickerFragment() {
        extension = "jpg,jpeg,png";
        buttonText = "选择图片";
    }

    public static ImagePickerFragment newInstance() {
        return new ImagePickerFragment();
    }

    @Override
    void onFilePicked(String path) {
        ((OnImagePickerFragmentInteractionListener) getActivity()).onFragmentInteraction(path);
    }

    public interface OnImagePickerFragmentInteractionListener {
        void onFragmentInteraction(String imgPath);
    }
}
