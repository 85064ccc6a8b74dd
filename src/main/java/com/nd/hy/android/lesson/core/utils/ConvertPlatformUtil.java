/*
 * Turns a course catalog entity tree into PlatformCatalog and PlatformResource objects for display
 * and study tracking. convertRootCatalog starts a depth-first walk through the private
 * convertCatalog overloads. Each catalog first converts its own resource list through
 * convertResource, then recurses into its children with level plus one. Every converted resource
 * also passes through putLastStudy, which records the last-studied resource and the first resource
 * reached in the caller's shared ExtendData, so the order of conversion decides which resource is
 * stored as first. getTotalLength, convertType and convertStatus map raw entity codes to the
 * platform's types and values.
 */
package com.nd.hy.android.lesson.core.utils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCatalog;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceStatus;
import com.nd.hy.android.lesson.data.model.CourseCatalog;
import com.nd.hy.android.lesson.data.model.ResourceType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ConvertPlatformUtil {

    /**
     * Keys under which convertResource stores star, score and total length in each resource's own
     * extended data.
     */
    public static final String STAR = "star";
    public static final String SCORE = "score";
    public static final String DURATION = "duration";

    /**
     * Boolean.FALSE unboxes to false, so the branch never runs and the statement only references
     * Hack; the class is used through its static methods.
     */
    public ConvertPlatformUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从传入的ResourceListEntity 中转换资源
     */
    public static PlatformResource convertRootResource(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ResourceListEntity resourceListEntity) {
        // A top-level resource has no enclosing catalog, so it gets empty strings for catalogId
        // and parentTitle, but it still updates the shared last and first study entries.
        return convertResource(PlatformCatalogExtend, lastStudyReource, resourceListEntity, "", "");
    }

    /**
     * 实际转换目录入口
     */
    public static PlatformCatalog convertRootCatalog(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ChildrenEntity childrenEntity, int index) {
        // Roots always start at level 1; index is the caller's position for this root and is
        // reused when the titles of its direct children are formatted.
        return convertCatalog(PlatformCatalogExtend, lastStudyReource, childrenEntity, 1, index);
    }

    /**
     * 递归转换目录的根结构
     */
    private static PlatformCatalog convertCatalog(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ChildrenEntity childrenEntity, int level, int index) {
        // Root variant: unlike the seven-argument overload, it takes the catalog id from the
        // entity itself and formats the titles of its direct children, while deeper levels are
        // handled by the other overload.
        String title = childrenEntity.getTitle();
        String catalogId = childrenEntity.getId();
        PlatformCatalog platformCatalog = new PlatformCatalog();
        platformCatalog.setTitle(title);
        platformCatalog.setLevel(level);
        platformCatalog.setIndex(index);
        platformCatalog.setCatalogId(catalogId);
        List<CourseCatalog.ResourceListEntity> resources = childrenEntity.getResourceList();
        //1、将资源列表 转换为资源
        if (resources != null && !resources.isEmpty()) {
            List<PlatformResource> platformResources = new ArrayList<>();
            for (CourseCatalog.ResourceListEntity courseStudyResource : resources) {
                // Resources placed directly under a root report the root's own id and title as
                // catalogId and parentTitle; when the list is null or empty, setResources is never
                // called.
                platformResources.add(convertResource(PlatformCatalogExtend, lastStudyReource, courseStudyResource, String.valueOf(catalogId), title));
            }
            platformCatalog.setResources(platformResources);
        }

        //2、得到所有的子目录
        List<CourseCatalog.ChildrenEntity> childrens = childrenEntity.getChildren();
        if (childrens != null && !childrens.isEmpty()) {
            List<PlatformCatalog> catalogs = new ArrayList<>();

            // The index stored on each child is zero-based, while the number placed in its title
            // is one-based: for the root's second child, setIndex gets 1 and the title gets 2.
            int childIndex = 0;
            for (CourseCatalog.ChildrenEntity children : childrens) {
                int nextChildIndex = childIndex + 1;
                // The child receives its own id and this root's title. Resources directly
                // under a level-2 catalog therefore report their own catalogId and the root title
                // as parentTitle.
                PlatformCatalog convertCatalog = convertCatalog(PlatformCatalogExtend, lastStudyReource, children, level + 1, childIndex, String.valueOf(children.getId()), title);
                // Only direct children of a root are renamed: with root index 3, the first child's
                // original title goes to the format string together with 3 and 1, while
                // grandchildren keep their plain titles.
                convertCatalog.setTitle(getSectionTitle(index, nextChildIndex, convertCatalog.getTitle()));
                catalogs.add(convertCatalog);

                childIndex = nextChildIndex;
            }

            platformCatalog.setChildren(catalogs);
        }
        return platformCatalog;
    }

    /**
     * 获取一二级标题拼接
     *
     * @param catalogIndex  一级标题位置
     * @param sectionIndex  二级标题位置
     * @param sectionTitle  二级标题名称
     */
    private static String getSectionTitle(int catalogIndex, int sectionIndex, String sectionTitle) {
        // Needs AppContextUtil to supply a context because the pattern is read from string
        // resources; the pattern receives catalogIndex, sectionIndex and sectionTitle as its
        // arguments in that order.
        return String.format(AppContextUtil.getContext().getResources().getString(R.string.e_lesson_core_section_title), catalogIndex, sectionIndex, sectionTitle);
    }

    /**
     * 转换资源
     */
    private static PlatformResource convertResource(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ResourceListEntity resourceListEntity, String catalogId, String parentTitle) {
        // Copies the entity's fields onto a new PlatformResource, adds display extras to the
        // resource's own extended data, then reports the resource to putLastStudy with the
        // caller's shared ExtendData.
        String id = resourceListEntity.getResourceId();
        int status = resourceListEntity.getStatus();
        String title = resourceListEntity.getName();
        int type = resourceListEntity.getResourceType();
        // Title and subtitle are both taken from the entity's name.
        String subTitle = resourceListEntity.getName();
        int duration = resourceListEntity.getDuration();
        long size = resourceListEntity.getFileSize();
        boolean isLocked = resourceListEntity.getLocked();
        PlatformResource resource = new PlatformResource();
        resource.setResourceId(id);
        resource.setUuid(resourceListEntity.getUuid());
        // A locked resource shows LOCK whatever its study status, and only unlocked ones go
        // through convertStatus.
        if (isLocked) {
            resource.setStatus(ResourceStatus.LOCK);
        } else {
            resource.setStatus(convertStatus(status));
        }
        resource.setTitle(title);
        resource.setFileSize(size);
        resource.setOriginalType(type);
        // Both the raw code and the mapped ResourceType are kept, so a code that maps to
        // LESSON_UNKNOWN is still available as originalType.
        resource.setType(convertType(type));
        resource.setSubTitle(subTitle);
        resource.setCatalogId(catalogId);
        resource.setParentTitle(parentTitle);
        resource.setDuration(duration);

        ExtendData extendData = resource.getExData();
        // The duration entry holds getTotalLength, written as a decimal string, which for
        // exercise, quiz and unknown types is the file size rather than the duration.
        extendData.put(DURATION, String.valueOf(getTotalLength(resourceListEntity)), true);
        extendData.put("courseResource_isallowed_download", resourceListEntity.isDownloadable(), true);
        extendData.put(STAR, resourceListEntity.getStar(), true);
        extendData.put(SCORE, resourceListEntity.getScore(), true);
        extendData.put("exp_config", resourceListEntity.getExperienceConfig(), true);

        // Runs for every resource, locked ones included, so a locked resource can become the
        // first-study entry.
        putLastStudy(PlatformCatalogExtend, lastStudyReource, resource);
        return resource;
    }

    /**
     * 转换目录
     */
    private static PlatformCatalog convertCatalog(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ChildrenEntity childrenEntity, int level, int index, String catalogId, String parentTitle) {
        // Used for levels 2 and below: catalogId and parentTitle come from the caller, and this
        // catalog's resources report those values rather than this catalog's own title.
        String title = childrenEntity.getTitle();

        PlatformCatalog platformCatalog = new PlatformCatalog();
        platformCatalog.setTitle(title);
        platformCatalog.setLevel(level);
        platformCatalog.setIndex(index);
        // 设置catalogId
        platformCatalog.setCatalogId(String.valueOf(catalogId));

        List<CourseCatalog.ResourceListEntity> resources = childrenEntity.getResourceList();
        if (resources != null && !resources.isEmpty()) {
            List<PlatformResource> platformResource = new ArrayList<>();

            for (CourseCatalog.ResourceListEntity courseStudyResource : resources) {
                platformResource.add(convertResource(PlatformCatalogExtend, lastStudyReource, courseStudyResource, catalogId, parentTitle));
            }

            platformCatalog.setResources(platformResource);
        }

        List<CourseCatalog.ChildrenEntity> children = childrenEntity.getChildren();
        if (children != null && !children.isEmpty()) {
            List<PlatformCatalog> catalogs = new ArrayList<>();

            // Children here get zero-based indexes and keep their titles unchanged, because no
            // section formatting happens below level 2.
            int catalogIndex = 0;
            for (CourseCatalog.ChildrenEntity child : children) {
                int nextCatalogIndex = catalogIndex + 1;
                // Deeper children get their own id, like the level-2 call above. This catalog's
                // title becomes their resources' parentTitle.
                catalogs.add(convertCatalog(PlatformCatalogExtend, lastStudyReource, child, level + 1, catalogIndex, String.valueOf(child.getId()), title));
                catalogIndex = nextCatalogIndex;
            }

            platformCatalog.setChildren(catalogs);
        }

        return platformCatalog;

    }

    /**
     * 放入最后一次学习的资源，并在尚无首个学习资源时记录为首个学习资源
     *
     * @param lastStudyReource 最后一次学习的资源id
     * @param resource         当前资源
     */
    private static void putLastStudy(ExtendData extendData, String lastStudyReource, PlatformResource resource) {
        // A null lastStudyReource skips this step; if several resources share the matching id,
        // each one is put in turn under the same key.
        if (lastStudyReource != null &&  lastStudyReource.equals(resource.getResourceId())) {
            extendData.put("courseCatalog_last_study_resource", resource, true);
        }

        // The first resource converted while this entry is still absent wins. Catalogs convert
        // their own resources before their children, so that is the first resource in depth-first
        // pre-order for this shared ExtendData.
        Object firstStudy = extendData.get("courseCatalog_first_study_resource");
        if(firstStudy == null){
            extendData.put("courseCatalog_first_study_resource", resource, true);
        }
    }

    /**
     * 计算资源的总长度：未知、习题、测验类型为文件大小，其余为时长
     */
    public static long getTotalLength(CourseCatalog.ResourceListEntity resourceListEntity) {

        // Example: a quiz (code 10) with fileSize 2048 and duration 300 returns 2048, while a
        // video (code 0) with the same values returns 300; the int duration is widened to long.
        int resourceType = resourceListEntity.getResourceType();
        int duration = resourceListEntity.getDuration();
        long size = resourceListEntity.getFileSize();
        int type = convertType(resourceType).getResLevel();

        // The raw code is first mapped through convertType, so codes 2 and 9 (both exercises), 10
        // and every unlisted code take the size branch, compared by resource level.
        if (type == ResourceType.LESSON_UNKNOWN.getResLevel()
                || type == ResourceType.LESSON_EXERCISE.getResLevel()
                || type == ResourceType.LESSON_QUIZ.getResLevel()) {
            return size;
        }
        return duration;
    }


    /**
     * 资源类型 <br/>
     * 0=视频，1=文档，2=习题，3=Html链接，4=VR，5=SCORM（课件压缩包），6=全景视频，<br/>
     * 101=NDR视频，102=NDR文档，103=NDR题库，104=NDR-URL，105=NDR-VR,<br/>
     * 9=微课程，10=测验，17=直播，
     */
    public static ResourceType convertType(int type) {
        ResourceType resourceType;
        switch (type) {
            case 0:
                resourceType = ResourceType.LESSON_VIDEO;
                break;
            case 1:
                resourceType = ResourceType.LESSON_DOCUMENT;
                break;
            case 2:
            case 9:
                resourceType = ResourceType.LESSON_EXERCISE;
                break;
            case 3:
                resourceType = ResourceType.LESSON_URL;
                break;
            case 4:
                resourceType = ResourceType.LESSON_VR;
                break;
            case 5:
                resourceType = ResourceType.LESSON_SCORM;
                break;

            case 6:
                resourceType = ResourceType.LESSON_PANORAMA;
                break;
            case 10:
                resourceType = ResourceType.LESSON_QUIZ;
                break;
            case 17:
                resourceType = ResourceType.LESSON_LIVE;
                break;

            case 101:
                resourceType = ResourceType.LESSON_NDR_VIDEO;
                break;
            case 102:
                resourceType = ResourceType.LESSON_NDR_DOCUMENT;
                break;
            case 103:
                resourceType = ResourceType.LESSON_NDR_EXERCISE;
                break;
            case 104:
                resourceType = ResourceType.LESSON_NDR_URL;
                break;
            case 105:
                resourceType = ResourceType.LESSON_NDR_VR;
                break;

            // Any code without a case, for example 7, 8 or a negative value, becomes
            // LESSON_UNKNOWN rather than failing.
            default:
                resourceType = ResourceType.LESSON_UNKNOWN;
                break;
        }
        return resourceType;

    }

    /**
     * 资源状态 0：未学习，1：学习中，2：已学完，其余按未学习处理
     */
    public static ResourceStatus convertStatus(int status) {
        ResourceStatus statusType;
        // Lock state is not considered here; convertResource checks it first and skips this
        // mapping for locked resources.
        switch (status) {
            case 0:
                statusType = ResourceStatus.UNDO;
                break;
            case 1:
                statusType = ResourceStatus.STUDYING;
                break;
            case 2:
                statusType = ResourceStatus.FINISH;
                break;
            default:
                statusType = ResourceStatus.UNDO;
                break;
        }

        return statusType;
    }


}
